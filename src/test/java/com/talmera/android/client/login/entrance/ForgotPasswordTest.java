/*
 * Opens the login form from the entrance, taps its forgot-password button and checks that the
 * login screen's own web view was asked to load the reset page's address.
 */
package com.talmera.android.client.login.entrance;

import static com.talmera.android.client.login.LoginHost.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.talmera.android.client.R;
import com.talmera.android.client.login.LoginHost;
import com.talmera.android.client.login.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * "Forgot password" on the login form opens the password-reset page in the login screen's web
 * view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ForgotPasswordTest extends LoginHost {

    @Test
    public void opensThePasswordResetPage() throws Exception {
        LoginActivity login = LoginHost.openLogin();
        click(login, R.id.loginButton);
        // loginButton is tapped first because the forgot-password button sits on the form that it
        // opens.
        click(login, R.id.forgotpassword_button);

        WebView page = (WebView) login.findViewById(R.id.content_web_view);
        // Robolectric's shadow records the last URL handed to the WebView without loading it, so
        // this check compares strings only.
        assertEquals(login.getString(R.string.url_reset_password), shadowOf(page).getLastLoadedUrl());
    }
}
