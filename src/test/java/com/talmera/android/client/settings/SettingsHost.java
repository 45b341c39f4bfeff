package com.talmera.android.client.settings;

import android.content.Intent;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.base.MainActivity;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;

import org.robolectric.Robolectric;

/**
 * What the settings, debug and trial tests share: signing a user of the replacement server in
 * through the app's launcher and login screen, opening the settings from the drawer and clicking
 * their rows.
 */
public final class SettingsHost {

    private SettingsHost() {
    }

    /**
     * Starts the app at its launcher, logs the user in through the login screen as its form does,
     * and returns the main screen the app opens.
     */
    public static MainBeatsActivity signIn(String username, String password) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = (LoginActivity) AppHost.launch(AppHost.runUntilActivityStarted(2000));
        DaisyUser user = new DaisyUser();
        user.setUserName(username);
        UserTokens tokens = new UserTokens(UserTokens.TokenType.PASSWORD);
        tokens.setPassword(password);
        login.grantTokens(user, tokens);
        Intent afterLogin = AppHost.runUntilActivityStarted(10000);
        return openMain(afterLogin);
    }

    /** Starts the app again at its launcher, which goes straight to the main screen. */
    public static MainBeatsActivity relaunch() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        return openMain(AppHost.runUntilActivityStarted(2000));
    }

    private static MainBeatsActivity openMain(Intent intent) throws Exception {
        MainBeatsActivity main = (MainBeatsActivity) AppHost.launch(intent);
        // The subscription and the other start-up requests answer.
        AppHost.run(2000);
        return main;
    }

    /** Clicks the drawer's Settings row and returns the settings screen it shows. */
    public static Fragment openSettings(MainBeatsActivity main) throws InterruptedException {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        ListAdapter adapter = drawer.getAdapter();
        String settings = main.getString(R.string.leftpanelitem_settings);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, drawer);
            TextView title = (TextView) row.findViewById(R.id.tv_item_name);
            if (title != null && settings.contentEquals(title.getText())) {
                row.performClick();
                AppHost.run(500);
                return shown(main);
            }
        }
        throw new AssertionError("no Settings row in the drawer");
    }

    /** The fragment the main screen shows in its content frame. */
    public static Fragment shown(MainBeatsActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Clicks the row of the preference with the given key in a settings list, as a tap does, and
     * returns the fragment the main screen shows afterwards.
     */
    public static Fragment clickPreference(MainBeatsActivity main, ListView list, Preference preference)
            throws InterruptedException {
        View row = row(list, preference);
        int position = position(list, preference);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        AppHost.run(1000);
        return shown(main);
    }

    /** The row view the settings list shows for the preference. */
    public static View row(ListView list, Preference preference) {
        int position = position(list, preference);
        return list.getAdapter().getView(position, null, list);
    }

    private static int position(ListView list, Preference preference) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                return i;
            }
        }
        throw new AssertionError("no row for " + preference.getKey());
    }
}
