/*
 * Walks the app forward from its launcher screen, one activity at a time. Each pass of the loop
 * launches the intent found by the previous pass, lets the activity run, and saves a PNG of its
 * window. The walk ends when no new activity starts within the wait, except on the first login
 * screen, where the test fills in the form and waits longer. The server lives for the whole class:
 * it is started in @BeforeClass and stopped in @AfterClass.
 */
package com.talmera.android.client;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.stubs.server.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start command ({@code mvn -B -Pstart test}): starts the replacement server, points the app's
 * server settings at it, launches the manifest's launcher activity with the manifest's
 * Application class, follows the activities the app starts by itself and saves a picture of each
 * screen it shows under target/screens/. It sets no token, flag or account state: where the app
 * waits for the user (the login screen, with no account stored), it logs in as the server's demo
 * user through the login form, and follows the app on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** How long each screen may work (requests, animations) before its picture is taken. */
    private static final long SCREEN_MILLIS = 5000;
    /**
     * Caps the walk at ten screens, so an app that keeps starting activities still ends the test.
     */
    private static final int MAX_SCREENS = 10;

    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        AppHost.pointServerSettings(server);
        Application app = RuntimeEnvironment.getApplication();
        File screens = new File("target/screens");
        // mkdirs returns false when the folder already exists, and the result is not needed.
        screens.mkdirs();

        boolean loggedIn = false;
        // Null when the manifest has no launcher activity; the loop then runs no pass.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Activity activity = AppHost.launch(intent);
            // The next intent, or null after 5 s with no start. A null intent ends the loop unless
            // the login branch below replaces it.
            intent = AppHost.runUntilActivityStarted(SCREEN_MILLIS);
            if (intent != null) {
                // Let the screen finish its own work before it is pictured or left.
                AppHost.run(500);
            }
            // An activity that has already finished, such as one that forwarded at once, is not
            // pictured, but its number is still used up.
            if (!activity.isFinishing()) {
                // %02d pads the number to two digits: screen 3 showing LoginActivity is saved as
                // 03-LoginActivity.png.
                save(activity, new File(screens, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName())));
            }
            // loggedIn limits this branch to the first login screen; if the login screen shows
            // again, nothing fills it and the walk stops.
            if (intent == null && activity instanceof LoginActivity && !loggedIn) {
                // The login screen waits for the user: log in as the server's demo user does,
                // through the entrance's log-in button and the form it opens.
                activity.findViewById(R.id.loginButton).performClick();
                // Gives the form opened by the first click time to appear before its fields are
                // looked up.
                AppHost.run(1000);
                ((EditText) activity.findViewById(R.id.username_et)).setText("demo");
                ((EditText) activity.findViewById(R.id.password_et)).setText("demo1234");
                activity.findViewById(R.id.login_button).performClick();
                loggedIn = true;
                // Waits up to 4 × 5000 = 20000 ms because signing in waits on the server. An
                // intent found here continues the loop as the next screen.
                intent = AppHost.runUntilActivityStarted(4 * SCREEN_MILLIS);
            }
        }
        System.out.println("The replacement server listened on " + server.getBaseUrl());
    }

    private static void save(Activity activity, File png) throws IOException {
        // Laid out anew, as the next frame would be: the screen may have changed since the last.
        View root = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // EXACTLY forces the root to the display's full width and height, whatever size it asks
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        // The bitmap takes the size the layout just gave, with 8 bits per channel plus alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even when compress throws.
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " -> " + png);
    }
}
