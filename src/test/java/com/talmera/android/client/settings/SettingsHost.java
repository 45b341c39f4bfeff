/*
 * Static helpers the settings tests share. relaunch restarts the app from its launcher and waits
 * for start-up requests, and openSettings goes through the drawer. clickPreference finds a
 * preference's row by identity in the list adapter and clicks it as a tap would. Each step waits a
 * fixed time on AppHost, so the shown page has settled before it is read back.
 */
package com.talmera.android.client.settings;

import android.content.Intent;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.base.MainActivity;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

import org.robolectric.Robolectric;

/**
 * What the settings, debug and trial tests share beyond SignedInHost: starting the app again at
 * its launcher, opening the settings from the drawer and clicking their rows.
 */
public final class SettingsHost {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private SettingsHost() {
    }

    /** Starts the app again at its launcher, which goes straight to the main screen. */
    public static MainBeatsActivity relaunch() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits up to 2 seconds for the launcher to start its next activity, then opens the main
        // screen from that intent.
        return openMain(AppHost.runUntilActivityStarted(2000));
    }

    private static MainBeatsActivity openMain(Intent intent) throws Exception {
        MainBeatsActivity main = (MainBeatsActivity) AppHost.launch(intent);
        // The subscription and the other start-up requests answer.
        AppHost.run(2000);
        return main;
    }

    /** Clicks the drawer's Settings row and returns the settings screen it shows. */
    public static Fragment openSettings(MainBeatsActivity main) throws Exception {
        return SignedInHost.openFromDrawer(main, R.string.leftpanelitem_settings);
    }

    /**
     * Clicks the row of the preference with the given key in a settings list, as a tap does, and
     * returns the fragment the main screen shows afterwards.
     */
    public static Fragment clickPreference(MainBeatsActivity main, ListView list, Preference preference)
            throws InterruptedException {
        View row = row(list, preference);
        int position = position(list, preference);
        // Passes the row view, its position and the adapter's item id, as a real tap reports them,
        // so the list's item-click listener gets the same arguments.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        // One second for the preference's screen to appear before the current page is read.
        AppHost.run(1000);
        return SignedInHost.shownPage(main);
    }

    /** The row view the settings list shows for the preference. */
    public static View row(ListView list, Preference preference) {
        int position = position(list, preference);
        // A null convertView gives a freshly built row from the adapter, not the view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static int position(ListView list, Preference preference) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares by identity, not equals, so the caller must pass the very Preference object
            // the list holds. Category rows count as positions too.
            if (adapter.getItem(i) == preference) {
                return i;
            }
        }
        // A preference missing from the list fails the test and names its key.
        throw new AssertionError("no row for " + preference.getKey());
    }
}
