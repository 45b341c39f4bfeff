package com.talmera.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talmera.androidsdk.toolbox.core.DaisyConfig;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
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

    protected AppHost() {
    }

    @Before
    public void startTheServer() {
        server = startServer();
        pointServerSettings(server);
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    /** The replacement server on a free port of this machine. */
    public static ApiServer startServer() {
        return new ApiServer(0).start();
    }

    /**
     * Points the app's daisy, highload and image servers at the replacement server, through the
     * config setters that the app's debug network screen uses.
     */
    public static void pointServerSettings(ApiServer server) {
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
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
