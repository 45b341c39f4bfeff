package com.talmera.android.client.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.base.MainActivity;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.SdkInitializer;
import com.talmera.stubs.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * What the login tests share: the replacement server with the app's settings pointed at it, the
 * app's start (launcher to login screen), and running the main thread until the screen shows
 * what the test waits for.
 */
public final class LoginHost {

    private LoginHost() {
    }

    /**
     * Starts the server and points the app at it. The app's own start-up session request went out
     * before the settings could be pointed, so it is sent again, as BeatsApplication.onCreate
     * sends it, and answered before the test goes on.
     */
    public static ApiServer startServer() throws Exception {
        ApiServer server = AppHost.startServer();
        AppHost.pointServerSettings(server);
        SdkInitializer.init(new SessionListener());
        waitFor("the start-up session", () -> PreferencesStore.getTimeSessionRenewed() > 0);
        return server;
    }

    /** The app's start without an account: the launcher opens the login screen. */
    public static LoginActivity openLogin() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = AppHost.runUntilActivityStarted(2000);
        assertNotNull("the launcher opened no screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = (LoginActivity) AppHost.launch(next);
        idle();
        return login;
    }

    /** Runs the main thread until the condition holds, for at most 15 seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main thread until the app starts another activity; its intent. */
    public static Intent nextActivity() throws Exception {
        Intent next = AppHost.runUntilActivityStarted(15000);
        assertNotNull("no screen was opened", next);
        return next;
    }

    /** Runs the main thread for the given time (animations, posted work). */
    public static void run(long millis) throws InterruptedException {
        com.talmera.android.client.AppHost.run(millis);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with the id, as the user taps it. */
    public static void click(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
