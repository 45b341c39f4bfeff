/*
 * Extends AppHost so that each test starts signed in on the main screen, and adds static helpers
 * that drive that screen and query the server directly. The page helpers read the fragment in
 * content_frame and poll with waitUntil, which runs the main looper in 50 ms steps until a check
 * holds, or fails the test on timeout. The view helpers walk a view tree depth-first. The request
 * helpers call the server over HttpURLConnection with the token the app stored at sign-in,
 * bypassing the app, and return the parsed JSON body with the status added.
 */
package com.talmera.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talmera.android.client.base.MainActivity;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.fragments.CTAMenuFragment;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.stubs.server.ApiServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * What the screen tests share beyond AppHost: a user signed in through the app's own login, on the
 * main screen; opening its pages; waiting for what the screen shows; and asking the server what it
 * holds, as that user. A test that extends it has the server's demo user signed in, on the main
 * screen, for each of its tests.
 */
public class SignedInHost extends AppHost {

    /** The main screen of the signed-in user. */
    protected MainBeatsActivity main;

    /**
     * Only subclasses construct it.
     */
    protected SignedInHost() {
    }

    @Before
    public void signInTheDemoUser() throws Exception {
        main = signIn("demo", "demo1234");
    }

    /**
     * Logs the user in through the login screen, as the login form does, and opens the main screen
     * the app starts after it.
     */
    public static MainBeatsActivity signIn(String username, String password) throws Exception {
        // Creating MainActivity makes the app start the login screen. The next started intent is
        // taken as that screen, and the cast fails if it is a different one.
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = (LoginActivity) AppHost.launch(AppHost.runUntilActivityStarted(2000));
        // The credentials go straight to grantTokens and skip the form's text fields: a user
        // holding only its name, plus a password token.
        DaisyUser user = new DaisyUser();
        user.setUserName(username);
        UserTokens tokens = new UserTokens(UserTokens.TokenType.PASSWORD);
        tokens.setPassword(password);
        login.grantTokens(user, tokens);
        Intent main = AppHost.runUntilActivityStarted(10000);
        // Fails the test if the activity started after login is not the main screen.
        assertEquals(MainBeatsActivity.class.getName(), main.getComponent().getClassName());
        MainBeatsActivity activity = (MainBeatsActivity) AppHost.launch(main);
        // Half a second for the main screen's first posted work.
        AppHost.run(500);
        return activity;
    }

    /**
     * The server's demo user signed in through the app's login, on the main screen once its
     * start-up requests (the subscription among them) have answered.
     */
    public static MainBeatsActivity signInDemo() throws Exception {
        MainBeatsActivity main = signIn("demo", "demo1234");
        // Another 1500 ms on top of the 500 ms that signIn already waits.
        AppHost.run(1500);
        return main;
    }

    /** Opens the main screen again, as the launcher does, once the server has made the user paid. */
    public static MainBeatsActivity reopenMain() throws Exception {
        // Launches a fresh instance, then polls for up to 10 s until PreferencesStore reports the
        // account active.
        MainBeatsActivity main = (MainBeatsActivity) AppHost.launch(
                new Intent(RuntimeEnvironment.getApplication(), MainBeatsActivity.class));
        waitUntil(PreferencesStore::isAccountActive, 10000);
        return main;
    }

    /** Opens the page of the type for the id, as a link to it does, once the main screen shows it. */
    public static <T extends Fragment> T openPage(MainBeatsActivity main, Class<T> type, String id) throws Exception {
        Bundle extras = new Bundle();
        // The page id is stored under the text of ExtraKey.PAGE_ID.
        extras.putString(ExtraKey.PAGE_ID.toString(), id);
        // Remembered so that the wait below rejects the page already shown, for example when a
        // second page of the same type replaces the first.
        Fragment before = shownPage(main);
        main.showDetailFragment(type, extras);
        return waitForPage(main, type, before);
    }

    /** The page of the type, once the main screen shows one. */
    public static <T extends Fragment> T waitForPage(MainBeatsActivity main, Class<T> type) throws Exception {
        return waitForPage(main, type, null);
    }

    /** The page of the type, once the main screen shows one other than the page shown before. */
    public static <T extends Fragment> T waitForPage(MainBeatsActivity main, Class<T> type, Fragment before) throws Exception {
        // Checks both the type and the identity, so a page of the same type shown before does not
        // count; with before null, any page of the type counts.
        waitUntil(() -> type.isInstance(shownPage(main)) && shownPage(main) != before, 5000);
        return type.cast(shownPage(main));
    }

    /** The first child page of the type on the given page, or null (also while the page is not added). */
    public static <T extends Fragment> T child(Fragment page, Class<T> type) {
        // A fragment that is not attached has no usable child manager, so null is returned instead
        // of calling it.
        if (page == null || !page.isAdded()) {
            return null;
        }
        // Returns the first match in the manager's list order.
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /**
     * Opens the page's menu from the button, then the menu's more options, as the menu's own add
     * button does; the menu.
     */
    public static CTAMenuFragment openMoreOptions(Fragment page, View button) throws Exception {
        button.performClick();
        AppHost.run(500);
        CTAMenuFragment menu = null;
        // There is no break, so the last menu fragment found wins; with none found, menu stays
        // null and the click below throws NullPointerException.
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof CTAMenuFragment) {
                menu = (CTAMenuFragment) child;
            }
        }
        menu.getCtaMenu().getAddButton().performClick();
        // One second for the more-options view to open.
        AppHost.run(1000);
        return menu;
    }

    /** Clicks the drawer's row with the title and returns the page the main screen shows. */
    public static Fragment openFromDrawer(MainBeatsActivity main, int title) throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        ListAdapter adapter = drawer.getAdapter();
        // Rows come fresh from the adapter, not from the ListView's children, so every position is
        // checked even if it is not laid out.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, drawer);
            TextView name = (TextView) row.findViewById(R.id.tv_item_name);
            // contentEquals compares the title String with the row's CharSequence by characters,
            // even when the text carries spans.
            if (name != null && main.getString(title).contentEquals(name.getText())) {
                row.performClick();
                AppHost.run(1000);
                return shownPage(main);
            }
        }
        // Reached only when no row's text matched the title.
        throw new AssertionError("no such row in the drawer");
    }

    /** Runs the main thread until the check holds, for at most the given time. */
    public static void waitUntil(Callable<Boolean> check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The check runs before each wait, so a check that is already true returns at once;
        // Boolean.TRUE.equals counts a null answer as false.
        while (!Boolean.TRUE.equals(check.call())) {
            // Fails once the deadline has passed with the check still false; for example, 5000 ms
            // allows about 100 rounds of 50 ms.
            assertTrue("timed out waiting for the screen", System.currentTimeMillis() < end);
            AppHost.run(50);
        }
    }

    /** The page the main screen shows. */
    public static Fragment shownPage(MainBeatsActivity main) {
        // Whatever fragment sits in content_frame, or null when there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Whether a text view under the view shows text containing the given words. */
    public static boolean showsText(View view, String words) {
        // Only the view's own visibility is checked, so visible text inside a GONE parent still
        // counts. Matching is by substring: the words Hello match the text Hello world.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)
                && view.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first, stopping at the first match.
                if (showsText(group.getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view under the given one that shows exactly the text, or null. */
    public static View findText(View view, String text) {
        // An exact match that ignores visibility; returns the first match in depth-first order.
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
        // peek leaves the request queued, and the get below takes it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Fails if the activity asked for anything other than Facebook's LoginActivity.
        assertEquals(com.facebook.LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        // Builds and sets up that screen from the request intent; its result code and data are
        // then read from its shadow.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(com.facebook.LoginActivity.class, request.intent).setup().get());
        // The result goes back under the original request intent, as onActivityResult would
        // receive it.
        shadowOf(activity).receiveResult(request.intent, screen.getResultCode(), screen.getResultIntent());
        AppHost.run(200);
    }

    /** The server's answer to a GET, asked with the signed-in user's token. */
    public static JsonObject get(ApiServer server, String path) throws Exception {
        // A null form sends no body.
        return request(server, "GET", path, null);
    }

    /**
     * The server's answer to a request with form parameters, a JSON object (or none), sent with
     * the signed-in user's token, as another device of the user would.
     */
    public static JsonObject request(ApiServer server, String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        // Uses the token the app stored when it signed in, so the answer is what that user would
        // see.
        connection.setRequestProperty("Authorization", "Bearer " + PreferencesStore.getDaisyToken());
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    form.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        // Status 400 and above is read from the error stream, because getInputStream throws for
        // those, so the server's error body is still parsed.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        // The body must be a JSON object; an array or any other value makes getAsJsonObject throw.
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        // http_status is added after parsing and replaces any field of that name, so callers can
        // assert on a status such as 401.
        json.addProperty("http_status", status);
        return json;
    }
}
