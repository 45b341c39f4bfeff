/*
 * Checks the find-friends flow against the test server. A second user is first created through the
 * users API with a Facebook access token. The signed-in user then links Facebook from the entry
 * page, opens the friends list and follows everyone with one confirmed tap. The follow is verified
 * three ways: the list entry's following flag, the server's follows list holding the new user's
 * id, and the activated icon on the settings Facebook row.
 */
package com.talmera.android.client.social.findfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;

import com.google.gson.JsonElement;
import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.settings.SettingsHost;
import com.talmera.android.client.settings.fragments.GeneralSettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 31: find friends links the user's Facebook (the SDK's stand-in) and lists the friends who
 * have accounts here; "follow all" follows every one not followed yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FindFriendsFragmentTest extends SignedInHost {

    /**
     * The static Facebook session is reset after the test so the link made here does not reach
     * other tests.
     */
    @After
    public void tearDown() {
        com.facebook.Session.setActiveSession(null);
    }

    @Test
    public void linksFacebookAndFollowsAllFriends() throws Exception {
        // A Facebook friend signed up with Facebook on another device.
        assertEquals(200, SignedInHost.request(server, "POST", "/api/users",
                "username=riley&email=riley%40example.com&full_name=Riley+Quinn&fb_access_token=CAAFriendOfTheTestUser")
                .get("http_status").getAsInt());
        // The new user's id is looked up by username so it can be matched against the follows list
        // later.
        String riley = server.findUserId("riley");

        // The following list's header opens find friends; Facebook is not linked yet.
        main.showDetailFragment(FindFriendsEntryFragment.newInstance());
        FindFriendsEntryFragment start = SignedInHost.waitForPage(main, FindFriendsEntryFragment.class);
        String notConnected = main.getString(R.string.social_find_friends_not_connected);
        SignedInHost.waitUntil(() -> notConnected.equals(start.facebookStatus.getText().toString()), 10000);
        start.getView().findViewById(R.id.facebook).performClick();
        SignedInHost.signInOnFacebook(main);
        // An activated logo is the entry page's sign that linking finished; only after that does a
        // second click on the same row open the friends list instead of linking again.
        SignedInHost.waitUntil(() -> start.facebookLogo.isActivated(), 10000);

        start.getView().findViewById(R.id.facebook).performClick();
        FindFriendsFragment list = SignedInHost.waitForPage(main, FindFriendsFragment.class);
        SignedInHost.waitUntil(() -> list.friends.size() == 1, 10000);
        assertEquals("Riley Quinn", list.friends.get(0).user.getFullName());
        assertTrue(!list.friends.get(0).following);

        // The follow-all button sits in the adapter's header view, which is built here through
        // getHeaderView rather than found in the fragment's own view.
        list.adapter.getHeaderView(0, null, null).findViewById(R.id.follow_all).performClick();
        // This lets 500 ms of queued work run so the confirmation dialog exists before
        // ShadowDialog fetches the latest one.
        AppHost.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInHost.waitUntil(() -> list.friends.get(0).following, 10000);
        // Each follow's object id is OR-ed into the flag, so the check passes if any entry is the
        // new friend, whatever order the server lists them in.
        boolean follows = false;
        for (JsonElement e : SignedInHost.get(server, "/api/users/us1/follows").getAsJsonArray("data")) {
            follows |= riley.equals(e.getAsJsonObject().getAsJsonObject("object").get("id").getAsString());
        }
        assertTrue(follows);

        // The settings' Facebook row shows the link too.
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        Preference facebook = settings.findPreference(main.getString(R.string.settings_social_facebook_title));
        assertTrue(SettingsHost.row(settings.getListView(), facebook).findViewById(R.id.imageview).isActivated());
    }
}
