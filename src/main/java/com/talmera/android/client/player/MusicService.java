/*
 * Runs media playback in the background. Commands arrive as intents through onStartCommand or
 * dispatchAction. They are tagged with an explicit flag, queued as messages on a private worker
 * looper, and then mapped by handleIntent onto the current PlaybackController, with transport
 * events recorded along the way. On creation the service joins the shared event bus, builds the
 * audio focus and notification helpers, registers two controllers, and either restores the last
 * listened container from AppPreferences or posts a default init task. Playback state events from
 * the bus request audio focus, and setActive shows or hides the notification together with pausing
 * or resuming focus handling.
 */
package com.talmera.android.client.player;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.player.contexts.BaseContainerLoader;
import com.talmera.android.client.player.contexts.ContainerType;
import com.talmera.android.client.player.contexts.Loader;
import com.talmera.android.client.player.contexts.SentenceLoader;
import com.talmera.android.client.player.events.MessageEvent;
import com.talmera.android.client.player.events.PlaybackStateEvent;
import com.talmera.android.client.player.playback.SequentialController;
import com.talmera.android.client.player.playback.ShuffleController;
import com.talmera.android.client.player.widget.model.BeatsWidgetUpdater;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.TransportEvent;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * {@link MusicService} is a background service that manages media playback.
 */

public class MusicService extends Service {

    static final String TAG = MusicService.class.getSimpleName();

    private PlayerBinder binder;

    EventBus bus = null;
    private DaisySpiceManager restClient;
    private AudioFocusController audioHelper;
    private PlaybackNotification receiverManager;

    /**
     * Written on the main thread in onCreate and used to queue work onto the worker thread.
     */
    volatile ServiceHandler handler;
    private volatile Looper looper;

    PlaybackController player;
    /**
     * Controllers keyed by name: "default_controller" and the SentenceLoader class name.
     */
    Map<String, PlaybackController> controllers;

    public MusicService() {
        super();
        this.binder = new PlayerBinder(this);
        this.controllers = new HashMap<String, PlaybackController>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Listen for other bus events to enable interop services
        bus = BeatsApplication.getInstance().getEventBus();
        // Registering makes EventBus deliver PlaybackStateEvent to onEventMainThread on the main
        // thread.
        bus.register(this);

        restClient = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class).getSpiceManager();
        audioHelper = new AudioFocusController(this.getApplicationContext(), binder, bus);
        receiverManager = new PlaybackNotification(this.getApplicationContext(), bus);

        // start handler thread
        HandlerThread thread = new HandlerThread("MusicServiceWorker");
        // The looper exists only once the thread has started, so the start must come before
        // getLooper.
        thread.start();
        looper = thread.getLooper();
        handler = new ServiceHandler(this, looper);

        controllers.put("default_controller", new ShuffleController());
        controllers.put(SentenceLoader.class.getCanonicalName(), new SequentialController());

        Loader loader = null;

        int latestTrackClicked = AppPreferences.getLastListenedTrackIndex();
        String latestTrackgroupType = AppPreferences.getLatestTrackgroupListenedType();
        String latestTrackgroupId = AppPreferences.getLatestTrackgroupListened();
        String latestTrackId = AppPreferences.getLastListenedTrackId();
        String latestArtistId = AppPreferences.getLatestTrackgroupListenedArtistId();
        String latestTrackgroupSort = AppPreferences.getLatestTrackgroupListenedSort();

        // A container is restored only when a non-empty id and a type are stored. valueOf throws
        // IllegalArgumentException if the stored type is not a ContainerType name.
        if (!TextUtils.isEmpty(latestTrackgroupId) && latestTrackgroupType != null) {
            loader = BaseContainerLoader.create(ContainerType.valueOf(latestTrackgroupType),
                    latestTrackgroupId, latestTrackId, latestTrackClicked, latestArtistId, latestTrackgroupSort);
        }

        if (loader != null) {
            // do not start playback on app resume.
            binder.switchController(loader, false);
        } else {
            // if there is no previous loader, we start with something generic
            Log.d(TAG, "No previous loader. Using default controller...");
            // The default setup runs on the worker thread, after any messages that are already
            // queued.
            handler.post(new ServiceInitTask(this));
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent carries no action, so it is skipped.
        if (intent != null) {
            sendIntent(intent, true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // START_NOT_STICKY means the system will not recreate the service after killing it unless
        // a start request is pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the worker thread and drops any messages still queued.
        looper.quit();

        // Stop receiving bus events
        bus.unregister(this);

        audioHelper.abandonFocus();
        // player can still be null here if no controller was ever assigned.
        if (player != null) {
            player.suspend();
        }
        setActive(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Actions dispatched from inside the service count as explicit.
     */
    void dispatchAction(String action) {
        Intent intent = new Intent(action);
        sendIntent(intent, true);
    }

    private void sendIntent(Intent i, boolean explicit) {
        i.putExtra("explicit_action", explicit);
        // message type 1: handle intent
        postMessage(1, i);
    }

    private void postMessage(int messageType, Object data) {
        // obtainMessage takes a recycled Message from the pool and sets its what and obj fields.
        Message msg = handler.obtainMessage(messageType, data);
        handler.sendMessage(msg);
    }

    void handleIntent(Intent intent) {
        String intentAction = intent.getAction();
        boolean explicit = intent.getBooleanExtra("explicit_action", false);

        // Forward the intent as a message to the event bus
        bus.post(new MessageEvent(intentAction, explicit));

        if ("com.talmera.android.client.player.play".equals(intentAction)) {
            // Playback starts only for an explicit play. A non-explicit play just clears the
            // play-when-ready flag.
            player.setPlayWhenReady(explicit);
            notifySkipEvent(explicit);
        } else if ("com.talmera.android.client.player.pause".equals(intentAction)) {
            EventTracker.recordTransportEvent(Event.EventType.PAUSE, null, null);
            player.pause();
            updateWidget();
        } else if ("com.talmera.android.client.player.play_pause".equals(intentAction)) {
            // A single toggle action is resolved against the player's current state, and a pause
            // or resume event is recorded to match.
            if (player.isPlaying()) {
                EventTracker.recordTransportEvent(Event.EventType.PAUSE, null, null);
                player.pause();
            } else {
                EventTracker.recordTransportEvent(Event.EventType.RESUME, null, null);
                player.setPlayWhenReady(explicit);
            }
            updateWidget();
        } else if ("com.talmera.android.client.player.stop".equals(intentAction)) {
            // The notification and the lock screen load their artwork on the main thread.
            BeatsApplication.getMainHandler().post(() -> {
                receiverManager.hide(MusicService.this);
                audioHelper.abandonFocus();
            });
            // Stopping happens on the current thread, while hiding the notification and abandoning
            // focus are queued to the main thread, so those two may run after stopSelf.
            player.stop(true);
            this.stopSelf();
            updateWidget();
        } else if ("com.talmera.android.client.player.prev".equals(intentAction)) {
            player.skipPrevious();
        } else if ("com.talmera.android.client.player.next".equals(intentAction)) {
            player.skipNext(true);
        } else if ("com.talmera.android.client.player.widget.model.update_service".equals(intentAction)) {
            // The widget is refreshed only when there is a track to show.
            if (player.getCurrentTrack() != null) {
                updateWidget();
            }
        }
    }

    private void updateWidget() {
        BeatsWidgetUpdater.broadcastTrackUpdate(this.getApplicationContext(), player.isPlaying(),
                player.getCurrentTrack());
    }

    private void notifySkipEvent(boolean autoSkip) {
        float v = binder.getProgress();
        // we only care about skip before finishing a track
        if (v > 0 && v < 0.99f && autoSkip) {
            Log.d(TAG, "trigger skip event NO_DIRECTION");
            EventTracker
                    .recordTransportEvent(Event.EventType.SKIP, TransportEvent.SkipDirection.NO_DIRECTION,
                            null);
        }
    }

    final void setActive(boolean active) {
        // Shows or hides the notification and resumes or pauses focus handling together, so the
        // two stay in step.
        if (active) {
            receiverManager.show(this);
            audioHelper.onResume();
        } else {
            receiverManager.hide(this);
            audioHelper.onPause();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PlaybackStateEvent event) {
        PlaybackState state = event.getState();
        // Focus is requested for loading and playing. Other states leave focus as it is.
        if (state == PlaybackState.LOADING || state == PlaybackState.PLAYING) {
            audioHelper.requestFocus();
        }
    }
}
