/*
 * Turns widget start commands into player actions off the main thread. Each non-null start intent
 * is tagged with its start id and queued to a handler on a worker thread. The handler calls
 * dispatchIntent, which waits for the player connection and then runs a WidgetActionCallback. The
 * controller, request manager, context and cover target are package fields shared with these
 * helpers, which stop the service per start id when their work ends.
 */
package com.talmera.android.client.player.widget.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.talmera.android.client.MusicServiceConnector;
import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.ratings.RatingController;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

public class WidgetService extends Service {

    private final IBinder binder = new WidgetBinder(this);

    RatingController playerManager;
    DaisySpiceManager requestManager;
    Context appContext;
    /**
     * Latest pending cover load; it is replaced on each cover action and cancelled in onDestroy.
     */
    CoverTarget coverTarget;

    private Looper looper;
    private WidgetHandler handler;

    private MusicServiceConnector widgetUpdater;

    @Override
    public void onCreate() {
        super.onCreate();
        initComponents();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void initComponents() {

        appContext = getApplicationContext();
        requestManager = new DaisySpiceManager();
        playerManager = new RatingController(appContext);
        playerManager.setListener(new PlayerEventListener(this));

        // Start intents are handled on this thread's looper, not on the main thread.
        HandlerThread thread = new HandlerThread("WidgetServiceWorker");
        thread.start();

        looper = thread.getLooper();

        handler = new WidgetHandler(this, looper);

        widgetUpdater = new MusicServiceConnector(appContext);
        widgetUpdater.bindService();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (intent != null) {
            // The queued message carries only the intent, so the start id travels inside it as an
            // extra.
            intent.putExtra("service_start_id", startId);
            sendMessage(2, intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // With START_NOT_STICKY the system does not recreate the service after it is killed, but
        // onStart still guards against a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        if (requestManager != null) {
            requestManager.stopIfRunning();
        }

        // Ends the worker loop; messages still queued are not handled.
        looper.quit();

        if (playerManager != null) {
            playerManager.clearListener();
        }

        if (coverTarget != null) {
            ImageLoader.with(appContext).cancelRequest(coverTarget);
        }

        if (widgetUpdater != null) {
            widgetUpdater.unbindService();
        }

        super.onDestroy();
    }

    private void sendMessage(int task, Object obj) {
        Message message = handler.obtainMessage(task, obj);
        handler.sendMessage(message);
    }

    void dispatchIntent(Intent intent, int startId) {

        String action = intent.getAction();
        ServiceCallback<PlayerBinder> callback = new WidgetActionCallback(this, action, startId, intent);
        widgetUpdater.runWhenConnected(callback);
    }
}
