package com.talmera.android.client.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.base.MainActivity;
import com.talmera.android.client.common.views.FancyEditText;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.SdkInitializer;
import com.talmera.stubs.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.time.Duration;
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
        refuseOutsideHosts();
        ApiServer server = AppHost.startServer();
        AppHost.pointServerSettings(server);
        SdkInitializer.init(new SessionListener());
        waitFor("the start-up session", () -> PreferencesStore.getTimeSessionRenewed() > 0);
        return server;
    }

    /**
     * Nothing the app asks of an outside host (Facebook's profile picture, Twitter's sign-in token)
     * leaves this machine: the JVM's proxy is a port here that nothing listens on, so such calls are
     * refused at once. The replacement server on 127.0.0.1 is reached directly (Java's default
     * http.nonProxyHosts).
     */
    private static void refuseOutsideHosts() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** The app's start without an account: the launcher opens the login screen. */
    public static LoginActivity openLogin() throws Exception {
        return openLoginScreen().get();
    }

    /** As openLogin, with the login screen's controller, to take it through pause and resume. */
    public static ActivityController<LoginActivity> openLoginScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = AppHost.runUntilActivityStarted(2000);
        assertNotNull("the launcher opened no screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
        idle();
        return login;
    }

    /**
     * Runs the main thread until the condition holds, for at most 15 seconds. The looper clock
     * moves on with the time, so delayed work (animations, the image loader's batches) runs too.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
        }
    }

    /** Runs the main thread until the app starts another activity; its intent. */
    public static Intent nextActivity() throws Exception {
        Intent[] next = new Intent[1];
        waitFor("another screen", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main thread, and its clock, for the given time. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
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

    /** Opens the birthdate picker, as a tap on the field does, and sets the date (month from 0). */
    public static void pickBirthdate(LoginActivity login, int year, int month, int day) {
        click(login, R.id.birthdate_et);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment)
                login.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Signs up with e-mail from the entrance screen, with the given mobile number, and submits the
     * form once the server's checks have passed.
     */
    public static void signUp(LoginActivity login, String mobile, String username) throws Exception {
        click(login, R.id.signupButton);
        run(1000);
        click(login, R.id.emailButton);
        ((EditText) login.findViewById(R.id.full_name_et)).setText("Casey Moss");
        ((EditText) login.findViewById(R.id.mobile_number_et)).setText(mobile);
        pickBirthdate(login, 1985, 4, 20);
        click(login, R.id.gender_selector);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        click(login, R.id.signup_button);
        waitFor("step 2", () -> login.findViewById(R.id.email_et) != null);
        ((FancyEditText) login.findViewById(R.id.username_et)).setText(username);
        ((FancyEditText) login.findViewById(R.id.email_et)).setText(username + "@example.com");
        ((FancyEditText) login.findViewById(R.id.password_et)).setText("casey pass 1");
        waitFor("the fields to pass", () -> !shown(login, R.id.username_validation_tv)
                && !shown(login, R.id.emailid_validation_tv) && !shown(login, R.id.pwd_validation_tv)
                && login.findViewById(R.id.signup_button).isEnabled());
        click(login, R.id.signup_button);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
