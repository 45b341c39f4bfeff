/*
 * Gives each test a live HTTP server and an app configured to reach it, plus helpers that drive
 * Robolectric's main looper by wall-clock time. JUnit runs startTheServer before each test and
 * stopTheServer after it, so a subclass's own @Before methods find the server already up. The
 * static helpers also serve tests that manage the server themselves, as AppStart does. The polling
 * helpers work in 20 ms steps: drain the main looper, check, then sleep, so background threads get
 * time to answer.
 */
package com.talmera.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import com.talmera.android.client.cache.TrackPrefetcher;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.toolbox.core.DaisyConfig;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the start command and the start-up tests share: the replacement server, pointing the app's
 * server settings at it, and running the main thread while the app works. A test that extends it
 * has the server, with the settings pointed at it, for each of its tests.
 */
public class AppHost {

    /** The replacement server of the test that extends this host. */
    protected ApiServer server;

    /**
     * Only subclasses construct it; it carries no tests of its own.
     */
    protected AppHost() {
    }

    @Before
    public void startTheServer() {
        server = startServer();
        // With port 0 the port is known only after start, so the settings can only be pointed
        // afterwards.
        pointServerSettings(server);
    }

    /**
     * Ends what the app still does in the background, as the system does when the app goes: the
     * player pauses (which cancels a container it is still fetching, so that its tracks don't
     * start when they come) and the music service's worker quits once its tasks are done; the
     * prefetcher drops its downloads and the SDK stops its requests (as a new sign-in does); then
     * the server stops. The SDK's request manager and the player's threads outlive the app in the
     * test's JVM: a track of this test requested in the next test, before its user signs in,
     * answers 401, and that logs the next user out.
     */
    @After
    public void stopTheServer() throws InterruptedException {
        PlayerBinder player = BeatsApplication.getInstance().getPlayerBinder();
        // Skipped when the application holds no player binder.
        if (player != null) {
            player.pause();
        }
        // The worker is found by name among all live threads, since no reference to it is held
        // here.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "MusicServiceWorker".equals(thread.getName())) {
                ((HandlerThread) thread).quitSafely();
                // A task it is running (a track group applied, its first track requested) ends
                // here, while this test's user is still signed in.
                thread.join(5000);
            }
        }
        // App-side work is stopped first, and the server last.
        TrackPrefetcher.getInstance().cancelAndClearQueue();
        RequestManager.getInstance().shutdown();
        server.stop();
    }

    /** The replacement server on a free port of this machine. */
    public static ApiServer startServer() {
        // Port 0 asks the OS for any free port; getPort reports the one it chose.
        return new ApiServer(0).start();
    }

    /**
     * Points the app's daisy, highload and image servers at the replacement server, through the
     * config setters that the app's debug network screen uses.
     */
    public static void pointServerSettings(ApiServer server) {
        // The config object is shared by the whole app, so these settings last until they are
        // changed again; startTheServer sets them anew for each test.
        DaisyConfig config = DaisyServiceModule.getConfig();
        config.setDaisyServerProtocol("http");
        config.setDaisyServerHost("127.0.0.1");
        config.setDaisyServerPort(server.getPort());
        config.setHighloadServerHost("127.0.0.1");
        config.setHighloadServerPort(server.getPort());
        config.setImageHost("127.0.0.1");
        config.setImageServerPort(server.getPort());
    }

    /**
     * Runs the main thread for about the given time, while the app's requests run on their own
     * threads. Returns early with the intent of an activity the app started, or null.
     */
    public static Intent runUntilActivityStarted(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Wall-clock deadline: for example, 5000 ms allows roughly 250 passes of idle plus a 20 ms
        // sleep, and fewer when idle itself takes time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper so far, including those that background
            // threads posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so the same start is never
            // reported twice.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main thread for the given time. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The same loop as above, without the check for a started activity.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly, since otherwise getComponent is null.
        // asSubclass throws ClassCastException for a class that is not an Activity.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible in that order, and get returns
        // the activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
