/*
 * Drives the login screen through three submissions on one form and checks the visible error, the
 * stored preferences and the next activity after each. The same EditText fields are reused
 * throughout, so each step starts from what the previous one typed. The last step relies on the
 * server's account being reachable both as "demo" and by its e-mail.
 */
package com.talmera.android.client.login.activities;

import static com.talmera.android.client.login.LoginHost.click;
import static com.talmera.android.client.login.LoginHost.shown;
import static com.talmera.android.client.login.LoginHost.text;
import static com.talmera.android.client.login.LoginHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.talmera.android.client.R;
import com.talmera.android.client.login.LoginHost;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Logging in from the app's start: the login form refuses an empty user name and a wrong
 * password, then the right password (by e-mail) grants the tokens, fetches the user, the
 * subscription and the onboarding state, and the onboarded user goes to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginActivityTest extends LoginHost {

    @Test
    public void logsInAfterAnEmptyUserNameAndAWrongPassword() throws Exception {
        LoginActivity login = LoginHost.openLogin();
        // Tapping the entrance's login button shows the form, whose submit button has a different
        // id, login_button.
        click(login, R.id.loginButton);
        EditText username = (EditText) login.findViewById(R.id.username_et);
        EditText password = (EditText) login.findViewById(R.id.password_et);

        password.setText("demo1234");
        click(login, R.id.login_button);
        // Only the password is set, so the refusal comes from the empty user name and appears
        // without waiting on the server.
        assertEquals(login.getString(R.string.error_null_username), text(login, R.id.login_error1));

        username.setText("demo");
        password.setText("wrong-password");
        click(login, R.id.login_button);
        // The server refuses the wrong password, so the message appears only after the request
        // returns and must be waited for.
        waitFor("the refusal", () -> shown(login, R.id.login_error1));
        assertEquals(login.getString(R.string.login_error), text(login, R.id.login_error1));
        // The refusal stores no access token.
        assertEquals("", PreferencesStore.getDaisyAccessToken());

        username.setText("demo@example.com");
        password.setText("demo1234");
        // Retyping both fields has already hidden the earlier error before the next submit.
        assertFalse(shown(login, R.id.login_error1));
        click(login, R.id.login_button);
        Intent next = LoginHost.nextActivity();
        assertEquals(MainBeatsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The e-mail was typed, yet the stored user name and id are those of the account "demo".
        assertEquals(server.findUserId("demo"), PreferencesStore.getUserId());
        assertEquals("demo", PreferencesStore.getUsername());
        // An onboarded user goes to MainBeatsActivity, and the account is still not active.
        assertTrue(PreferencesStore.isOnboarded());
        assertFalse(PreferencesStore.isAccountActive());
    }
}
