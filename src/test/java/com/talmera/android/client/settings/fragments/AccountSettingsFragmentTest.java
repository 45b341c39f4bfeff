/*
 * Signs in, opens the Subscription row of Settings and checks the screen against the stub server's
 * fixtures. It then edits the e-mail and password through the action bar's Save, and proves both
 * changes by asking the server for a token with the new credentials. Browser intents the screen
 * starts are read from the application's shadow, not followed. After the server records a payment,
 * the app is relaunched so the screen reloads, and the status and link switch to the subscriber's.
 */
package com.talmera.android.client.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.settings.SettingsHost;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Settings › Subscription: the account's e-mail and password are changed on the server, and the
 * subscription status and its link follow the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountSettingsFragmentTest extends AppHost {

    @Test
    public void changesEmailAndPasswordAndFollowsTheSubscription() throws Exception {
        MainBeatsActivity main = SignedInHost.signInDemo();
        AccountSettingsFragment account = openAccount(main);
        View root = account.getView();

        // The server's answers: the stored e-mail, and an unpaid account offered the upgrade.
        EditText email = (EditText) root.findViewById(R.id.et_email);
        // Both the field and PreferencesStore must hold the server's e-mail.
        assertEquals("demo@example.com", email.getText().toString());
        assertEquals("demo@example.com", PreferencesStore.getEmail());
        assertEquals("Limited", ((TextView) root.findViewById(R.id.tv_account_type)).getText().toString());
        TextView subscription = (TextView) root.findViewById(R.id.btn_subscription);
        assertEquals(main.getString(R.string.settings_subscribe_now), subscription.getText().toString());
        subscription.performClick();
        // getNextStartedActivity removes and returns the oldest recorded start, so each click's
        // intent is read exactly once.
        Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        // startsWith lets the link carry more after the base URL from the resource.
        assertTrue(upgrade.getDataString().startsWith(main.getString(R.string.subscription_url)));

        // A new e-mail, then a new password, each saved from the action bar's Save.
        email.requestFocus();
        email.setText("listener@example.com");
        // Each Save waits 2 seconds for the server's answer before the next edit.
        save(main);
        EditText password = (EditText) root.findViewById(R.id.et_password);
        password.requestFocus();
        password.setText("secret987");
        save(main);
        // Asks the token endpoint directly with the new login, its "@" percent-encoded, and the
        // new password. A 200 shows both changes reached the server.
        JsonObject grant = SignedInHost.request(server, "POST", "/api/auth/tokens",
                "grant_type=password&login=listener%40example.com&password=secret987");
        assertEquals(200, grant.get("http_status").getAsInt());

        // Back from a page opened over it, the screen fetches again and its loader hides.
        SignedInHost.openPage(main, AlbumFragment.class, "al1");
        main.onBackPressed();
        // Two seconds for the screen's new fetch to answer after returning.
        AppHost.run(2000);
        // account still refers to the fragment from before the detour, so the check expects that
        // same fragment to be shown again.
        assertEquals(View.GONE, account.getView().findViewById(R.id.account_settings_loader).getVisibility());

        // Once the server reports the account paid, the screen offers the management page.
        server.activateSubscription(server.findUserId("demo"));
        // relaunch returns a new main screen; main still refers to the old activity and is used
        // below only for resource strings.
        account = openAccount(SettingsHost.relaunch());
        root = account.getView();
        assertEquals("Subscriber", ((TextView) root.findViewById(R.id.tv_account_type)).getText().toString());
        subscription = (TextView) root.findViewById(R.id.btn_subscription);
        assertEquals(main.getString(R.string.settings_manage_your_subscription), subscription.getText().toString());
        subscription.performClick();
        Intent manage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // When paid, the link starts with the user profile web URL instead of the subscription
        // URL.
        assertTrue(manage.getDataString().startsWith(main.getString(R.string.user_profile_web_url)));
    }

    private static AccountSettingsFragment openAccount(MainBeatsActivity main) throws Exception {
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        // Looked up by key with findPreference, which this row allows; in the About test a
        // category shares its row's key.
        Preference row = settings.findPreference(main.getString(R.string.settings_subscriber));
        AccountSettingsFragment account =
                (AccountSettingsFragment) SettingsHost.clickPreference(main, settings.getListView(), row);
        // Two more seconds beyond clickPreference's one, so the screen's requests answer before
        // its fields are read.
        AppHost.run(2000);
        return account;
    }

    private static void save(MainBeatsActivity main) throws InterruptedException {
        // Save lives in the action bar's custom view, not in the fragment's own layout.
        main.getSupportActionBar().getCustomView().findViewById(R.id.tv_save).performClick();
        AppHost.run(2000);
    }
}
