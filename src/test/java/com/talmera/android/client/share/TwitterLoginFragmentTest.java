/*
 * Starts a Twitter sign-up from the login screen. The request for Twitter's sign-in token cannot
 * succeed, so the app shows its own failure dialog. The test checks the dialog's title and
 * message, that the entrance fragment is still shown, and that no Twitter user was created on the
 * server.
 */
package com.talmera.android.client.share;

import static com.talmera.android.client.login.LoginHost.click;
import static com.talmera.android.client.login.LoginHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.login.LoginHost;
import com.talmera.android.client.login.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signing up with Twitter opens the Twitter sign-in page; twitter4j cannot reach Twitter from
 * here, so the request for its sign-in token fails and the app shows its own failure message
 * over the entrance screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TwitterLoginFragmentTest extends LoginHost {

    @Test
    public void showsTheFailureWhenTwitterCannotBeReached() throws Exception {
        LoginActivity login = LoginHost.openLogin();
        click(login, R.id.signupButton);
        // The Twitter button is tapped only once the sign-up panel has enabled it.
        waitFor("the sign-up panel", () -> login.findViewById(R.id.twitterButton).isEnabled());
        // This extra second of looper time lets the panel settle before the tap.
        LoginHost.run(1000);
        click(login, R.id.twitterButton);

        // The dialog appears only after the token request fails, so the test waits for it.
        waitFor("the failure message", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.twitter_connect_failed_title),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(login.getString(R.string.twitter_connect_failed_message),
                ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // Idling lets the pending fragment transactions finish, so the check below sees the final
        // screen.
        LoginHost.idle();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof com.talmera.android.client.login.entrance.LoginEntranceFragment);
        // A null here shows the failed sign-up created no "twitter" user on the server.
        assertNull(server.findUserId("twitter"));
    }
}
