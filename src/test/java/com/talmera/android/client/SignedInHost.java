package com.talmera.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talmera.android.client.base.MainActivity;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.stubs.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * What the screen tests share beyond AppHost: a user signed in through the app's own login, on the
 * main screen; waiting for what the screen shows; and asking the server what it holds, as that user.
 */
public final class SignedInHost {

    private SignedInHost() {
    }

    /**
     * Logs the user in through the login screen, as the login form does, and opens the main screen
     * the app starts after it.
     */
    public static MainBeatsActivity signIn(String username, String password) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = (LoginActivity) AppHost.launch(AppHost.runUntilActivityStarted(2000));
        DaisyUser user = new DaisyUser();
        user.setUserName(username);
        UserTokens tokens = new UserTokens(UserTokens.TokenType.PASSWORD);
        tokens.setPassword(password);
        login.grantTokens(user, tokens);
        Intent main = AppHost.runUntilActivityStarted(10000);
        assertEquals(MainBeatsActivity.class.getName(), main.getComponent().getClassName());
        MainBeatsActivity activity = (MainBeatsActivity) AppHost.launch(main);
        AppHost.run(500);
        return activity;
    }

    /** Runs the main thread until the check holds, for at most the given time. */
    public static void waitUntil(Callable<Boolean> check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!Boolean.TRUE.equals(check.call())) {
            assertTrue("timed out waiting for the screen", System.currentTimeMillis() < end);
            AppHost.run(50);
        }
    }

    /** The page the main screen shows. */
    public static Fragment shownPage(MainBeatsActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Whether a text view under the view shows text containing the given words. */
    public static boolean showsText(View view, String words) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)
                && view.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view under the given one that shows exactly the text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Shows the Facebook sign-in screen (the SDK's stand-in) that the activity asked for, and hands
     * its answer back to the activity, as the system does.
     */
    public static void signInOnFacebook(Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.facebook.LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(com.facebook.LoginActivity.class, request.intent).setup().get());
        shadowOf(activity).receiveResult(request.intent, screen.getResultCode(), screen.getResultIntent());
        AppHost.run(200);
    }

    /** The server's answer to a GET, asked with the signed-in user's token. */
    public static JsonObject get(ApiServer server, String path) throws Exception {
        return request(server, "GET", path, null);
    }

    /**
     * The server's answer to a request with form parameters (or none), sent with the signed-in
     * user's token, as another device of the user would.
     */
    public static JsonObject request(ApiServer server, String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + PreferencesStore.getDaisyToken());
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        json.addProperty("http_status", status);
        return json;
    }
}
