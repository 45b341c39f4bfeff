/*
 * Exercises the main settings list after a demo sign-in. The tests cover relaunching onboarding
 * from its row, the colour of every row and heading title, the push switch, and the offline
 * switch, which is greyed out until the account is paid. They also cover logging out through the
 * confirmation dialog to the login screen. Each test opens the list through SettingsHost and finds
 * rows by their title string with the shared preference helper. Clicks go to the views inside the
 * list rows where a user would tap.
 */
package com.talmera.android.client.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.widget.ListView;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.onboarding.activities.OnboardingActivity;
import com.talmera.android.client.settings.SettingsHost;
import com.talmera.android.client.settings.views.BeatsButtonPreference;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings list: its titles read on the light page, launching onboarding again, the push and
 * offline-mode switches, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GeneralSettingsFragmentTest extends AppHost {

    @Test
    public void launchesOnboardingAgain() throws Exception {
        MainBeatsActivity main = SignedInHost.signInDemo();
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);

        SettingsHost.clickPreference(main, settings.getListView(), preference(settings, R.string.settings_launch_onboarding));

        // getNextStartedActivity pops the application's queue of started intents, so it returns
        // the onboarding launch only if nothing else started first.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), started.getComponent().getClassName());
        // Onboarding must be told it is a relaunch and must clear the task, so the back stack does
        // not keep the settings screen underneath it.
        assertTrue(started.getBooleanExtra(OnboardingActivity.RELAUNCH_EXTRA, false));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void everyTitleReadsDarkOnTheLightPage() throws Exception {
        MainBeatsActivity main = SignedInHost.signInDemo();
        ListView list = ((GeneralSettingsFragment) SettingsHost.openSettings(main)).getListView();
        int rows = main.getResources().getColor(R.color.default_dark_text);
        int headings = main.getResources().getColor(R.color.gray_6);
        // Every row but the log-out button has a title.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            // Passing null as the convertView makes the adapter inflate and bind a fresh row, so
            // the colour read comes from that row's own binding.
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.title);
            // Category rows must use the heading grey and all other rows the dark text colour. The
            // title text is the assertion message, so a failure names the row.
            assertEquals(title.getText().toString(), list.getAdapter().getItem(i) instanceof PreferenceCategory
                    ? headings : rows, title.getCurrentTextColor());
        }
    }

    @Test
    public void switchesPushAndOfflineModeOnlyForAnActiveAccount() throws Exception {
        MainBeatsActivity main = SignedInHost.signInDemo();
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        ListView list = settings.getListView();

        // Push notifications are on until the switch turns them off.
        assertTrue(AppPreferences.isPushNotificationsEnabled());
        // The click goes to the switch inside the row view found by SettingsHost.row, not to the
        // Preference, so it passes through the row's own click handling.
        SettingsHost.row(list, preference(settings, R.string.settings_notifications_push_notifications_title))
                .findViewById(R.id.beats_switch).performClick();
        assertFalse(AppPreferences.isPushNotificationsEnabled());

        // The server's account is unpaid: offline mode is for subscribers only.
        Preference offline = preference(settings, R.string.settings_offline_mode);
        // For an unpaid account, all three pieces must be disabled: the preference, its summary
        // text, and the switch view inside its row.
        assertFalse(offline.isEnabled());
        assertEquals(main.getString(R.string.limited_user_subscribers_only), offline.getSummary().toString());
        assertFalse(SettingsHost.row(list, offline).findViewById(R.id.beats_switch).isEnabled());

        // Paid, the switch takes the app offline and greys the account rows.
        server.activateSubscription(server.findUserId("demo"));
        // The app is relaunched so that it reads the newly paid subscription. The old fragment and
        // Preference belong to the previous launch, which is why both are looked up again.
        main = SettingsHost.relaunch();
        settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        offline = preference(settings, R.string.settings_offline_mode);
        assertTrue(offline.isEnabled());
        SettingsHost.row(settings.getListView(), offline).findViewById(R.id.beats_switch).performClick();
        assertTrue(AppPreferences.isOfflineMode());
        // Going offline must also disable the account's subscriber row.
        assertFalse(preference(settings, R.string.settings_subscriber).isEnabled());
    }

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        MainBeatsActivity main = SignedInHost.signInDemo();
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        ((BeatsButtonPreference) preference(settings, R.string.settings_logout_action)).getButton().performClick();

        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This waits up to 2000 ms for the next activity start, which logging out triggers only
        // after the confirmation is accepted.
        Intent login = AppHost.runUntilActivityStarted(2000);

        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Clearing the task means pressing back from login cannot return to the signed-in screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", PreferencesStore.getDaisyToken());
        assertFalse(PreferencesStore.isOnboarded());
    }

    /**
     * The lookup key is the text of the string resource, not the resource id itself.
     * SoundQualityFragmentTest shares this package-private helper.
     */
    static Preference preference(GeneralSettingsFragment settings, int key) {
        return settings.findPreference(settings.getString(key));
    }
}
