/*
 * Covers the settings list's Twitter row. In the first test, tapping the row pushes the Twitter
 * sign-in page, which cannot reach Twitter, so it pops back and the row stays unlinked. The
 * back-stack listener records the page shown after each change, which is how the push and the pop
 * are seen. In the second test, an account is linked on the server with a PUT before the settings
 * list opens. The row then shows it, and its page unlinks it after a confirmation. twitterRow
 * waits for a given summary, and twitterAccountStatus reads the server's answer.
 */
package com.talmera.android.client.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.settings.SettingsHost;
import com.talmera.android.client.share.TwitterLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 35c: the settings' Twitter row. Linking opens the Twitter sign-in, which cannot reach
 * Twitter from here, so the row comes back unlinked; an account the server already holds linked
 * is shown and unlinked from its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TwitterSettingsFragmentTest extends SignedInHost {

    @Test
    public void linkingStaysUnlinkedWhenTwitterCannotBeReached() throws Exception {
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        Preference twitter = twitterRow(settings, "Not connected");
        List<Object> shown = new ArrayList<>();
        // The listener records the page shown after each back-stack change. The sign-in's push and
        // its pop make two entries.
        main.getSupportFragmentManager().addOnBackStackChangedListener(() -> shown.add(SignedInHost.shownPage(main)));

        // The row opens the Twitter sign-in, whose failure closes it again.
        SettingsHost.clickPreference(main, settings.getListView(), twitter);
        SignedInHost.waitUntil(() -> shown.size() == 2, 10000);
        assertTrue(shown.get(0) instanceof TwitterLoginFragment);
        // The second entry must be the same settings fragment instance, which shows the sign-in
        // popped back rather than opening a new list.
        assertSame(settings, shown.get(1));
        // The call is made only for its wait: the row must still read "Not connected" after the
        // failed sign-in.
        twitterRow(settings, "Not connected");
        // A 404 shows that the failed sign-in left nothing linked on the server.
        assertEquals(404, twitterAccountStatus());
    }

    @Test
    public void unlinksTheAccountTheServerHolds() throws Exception {
        // Linked from another device of the demo user.
        assertEquals(200, SignedInHost.request(server, "PUT", "/api/users/us1/social_accounts/twitter",
                "tw_access_token_key=tw-key&tw_access_token_secret=tw-secret").get("http_status").getAsInt());
        // The settings list opens only after the PUT, so the row reads the account already linked
        // on the server.
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        Preference twitter = twitterRow(settings, "Connected as @demo");

        TwitterSettingsFragment page = (TwitterSettingsFragment)
                SettingsHost.clickPreference(main, settings.getListView(), twitter);
        assertEquals("Connected as @demo", ((TextView) page.getView().findViewById(R.id.twitter_title)).getText().toString());
        page.getView().findViewById(R.id.unlink).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Unlinking returns to the settings list, and waiting for it orders the server check after
        // the unlink request.
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof GeneralSettingsFragment, 10000);
        assertEquals(404, twitterAccountStatus());
        // The shown page is looked up afresh instead of reusing the earlier fragment, and its row
        // must read "Not connected" again.
        twitterRow((GeneralSettingsFragment) SignedInHost.shownPage(main), "Not connected");
    }

    /** The Twitter row, once its summary shows the text. */
    private Preference twitterRow(GeneralSettingsFragment settings, String summary) throws Exception {
        Preference twitter = settings.findPreference(main.getString(R.string.settings_social_twitter_title));
        // The summary is filled in after the screen asks the server, so the helper polls.
        // String.valueOf lets a null summary compare as "null".
        SignedInHost.waitUntil(() -> summary.equals(String.valueOf(twitter.getSummary())), 10000);
        return twitter;
    }

    private int twitterAccountStatus() throws Exception {
        // This reads the http_status field of the JSON for the account's path: 200 while linked,
        // 404 when not.
        return SignedInHost.get(server, "/api/users/us1/social_accounts/twitter").get("http_status").getAsInt();
    }
}
