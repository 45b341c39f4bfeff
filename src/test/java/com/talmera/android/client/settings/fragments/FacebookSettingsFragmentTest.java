/*
 * Drives the settings screen's Facebook row end to end against the test server. It signs in the
 * demo user, opens settings, links through the row, then unlinks from the account page that the
 * row opens once it is linked. Linking is checked by the row's summary turning into the linked
 * name and by the server's social-account endpoint. Unlinking is checked by that endpoint and by
 * the shown page going back to general settings. The second test stops the server before
 * confirming the unlink, so the link manager ends in its error state and the account page stays on
 * screen.
 */
package com.talmera.android.client.settings.fragments;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.facebook.LinkState;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.settings.SettingsHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 35c: the settings' Facebook row links the account through the sign-in service (the SDK's
 * stand-in), and its page unlinks it again; an unlink that fails leaves it linked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FacebookSettingsFragmentTest extends AppHost {

    /**
     * The active Facebook session is set through a static call, so each test clears it afterwards
     * to keep a link made in one test from carrying into the next.
     */
    @After
    public void tearDown() {
        com.facebook.Session.setActiveSession(null);
    }

    @Test
    public void linksThenUnlinksFacebook() throws Exception {
        MainBeatsActivity main = SignedInHost.signInDemo();
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        Preference facebook = settings.findPreference(main.getString(R.string.settings_social_facebook_title));
        String notConnected = main.getString(R.string.social_find_friends_not_connected);
        // The test waits for the not-connected summary before clicking, because a click on an
        // unlinked row starts linking, while a click on a linked row opens the account page.
        SignedInHost.waitUntil(() -> notConnected.equals(String.valueOf(facebook.getSummary())), 10000);

        SettingsHost.clickPreference(main, settings.getListView(), facebook);
        SignedInHost.signInOnFacebook(main);
        SignedInHost.waitUntil(() -> "Demo Listener".equals(String.valueOf(facebook.getSummary())), 10000);
        assertEquals(200, facebookAccountStatus());

        // Linked, the row opens the account's page, whose button unlinks it after a confirmation.
        FacebookSettingsFragment page = (FacebookSettingsFragment)
                SettingsHost.clickPreference(main, settings.getListView(), facebook);
        // The page's title shows the linked account's name, the same text the row's summary
        // showed.
        assertEquals("Demo Listener", ((TextView) page.getView().findViewById(R.id.facebook_title)).getText().toString());
        page.getView().findViewById(R.id.unlink).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof GeneralSettingsFragment, 10000);
        assertEquals(404, facebookAccountStatus());
    }

    @Test
    public void unlinkThatFailsKeepsTheLink() throws Exception {
        MainBeatsActivity main = SignedInHost.signInDemo();
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        Preference facebook = settings.findPreference(main.getString(R.string.settings_social_facebook_title));
        SettingsHost.clickPreference(main, settings.getListView(), facebook);
        SignedInHost.signInOnFacebook(main);
        SignedInHost.waitUntil(() -> "Demo Listener".equals(String.valueOf(facebook.getSummary())), 10000);
        FacebookSettingsFragment page = (FacebookSettingsFragment)
                SettingsHost.clickPreference(main, settings.getListView(), facebook);

        // The server can't be reached: the account stays linked, and the page stays open.
        server.stop();
        page.getView().findViewById(R.id.unlink).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the server stopped, the failure shows only as the link manager's state, so the test
        // polls that state instead of the endpoint.
        SignedInHost.waitUntil(() -> page.linkManager.getLinkState() == LinkState.ERROR, 10000);
        // assertEquals compares the fragment instance itself, so the very page opened above must
        // still be the one shown.
        assertEquals(page, SignedInHost.shownPage(main));
    }

    /**
     * This reads the http_status the test server reports for the user's Facebook account: 200
     * while linked and 404 once unlinked.
     */
    private int facebookAccountStatus() throws Exception {
        return SignedInHost.get(server, "/api/users/us1/social_accounts/facebook").get("http_status").getAsInt();
    }
}
