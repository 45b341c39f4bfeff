/*
 * Runs a follow round trip between user us1 and artist ar2, checking each step both in the UI and
 * on the server through follows. Clicking the artist page's follow button must take its follower
 * count from 0 to 1, and the artist's followers tab must then list exactly one person. On the
 * user's profile, the following count must reach 4 and the following tab must hold exactly four
 * named rows, one of them the artist. Toggling that row must remove ar2 on the server while ar1
 * stays. waitForList finds the pager's list of a given type once it has an adapter, and rowName
 * renders a row to read its name.
 */
package com.talmera.android.client.follow2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonElement;
import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.navigation.menu.NavItem;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.android.client.profile.detail.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 27: following an artist from its page, seen from both sides (the artist's followers and the
 * user's following list, which holds users, artists and curators), then unfollowing it from that
 * list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FollowPagerFragmentTest extends SignedInHost {

    @Test
    public void followSeenFromBothSidesThenUnfollow() throws Exception {
        SignedInHost.openPage(main, ArtistProfileFragment.class, "ar2");
        final View artistPage = SignedInHost.shownPage(main).getView();
        // Polling for this bar's id waits until the artist page's view has been filled in. The
        // profile page later uses a different bar id.
        SignedInHost.waitUntil(() -> artistPage.findViewById(R.id.follow_bar_no_following) != null, 10000);
        View followBar = artistPage.findViewById(R.id.follow_bar_no_following);
        final Button follow = (Button) followBar.findViewById(R.id.user_profile_header_follow_btn);
        final TextView followers = (TextView) followBar.findViewById(R.id.user_profile_header_followers_num);
        // Both conditions are polled together, so the click below lands on an enabled button in
        // its not-following state.
        SignedInHost.waitUntil(() -> follow.isEnabled() && "Follow".equals(follow.getText().toString()), 10000);
        assertEquals("0", followers.getText().toString());
        // The page's own follow status lookups answer before the tap.
        AppHost.run(1000);

        follow.performClick();
        // The server relation is awaited first, then the page: the count must read 1 and the
        // button Following. This proves both the request and the page's own update.
        SignedInHost.waitUntil(() -> follows("ar2"), 10000);
        SignedInHost.waitUntil(() -> "1".equals(followers.getText().toString())
                && "Following".equals(follow.getText().toString()), 10000);

        // The artist's followers list shows the user.
        followBar.findViewById(R.id.followers_btn).performClick();
        FollowListFragment artistFollowers = waitForList(FollowType.FOLLOWERS);
        // A single row, holding the signed-in user's name, shows that the follow just made is the
        // artist's only one.
        assertEquals(1, artistFollowers.listView.getAdapter().getCount());
        assertEquals("Demo Listener", rowName(artistFollowers, 0));

        // The user's own following list shows the artist among the others the user follows.
        main.onSectionClicked(NavItem.USER);
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof ProfileFragment, 5000);
        final View profile = SignedInHost.shownPage(main).getView();
        SignedInHost.waitUntil(() -> profile.findViewById(R.id.follow_bar_no_btn) != null, 10000);
        // The count must reach 4 before the list opens. The loop below then requires four named
        // rows to agree with it.
        SignedInHost.waitUntil(() -> "4".equals(((TextView) profile.findViewById(R.id.follow_bar_no_btn)
                .findViewById(R.id.user_profile_header_following_num)).getText().toString()), 10000);
        profile.findViewById(R.id.follow_bar_no_btn).findViewById(R.id.following_btn).performClick();
        FollowListFragment following = waitForList(FollowType.FOLLOWING);
        List<String> names = new ArrayList<>();
        // Adapter position of the artist's row, kept so that same row can be rendered again for
        // its toggle.
        int copperWolves = -1;
        for (int i = 0; i < following.listView.getAdapter().getCount(); i++) {
            String name = rowName(following, i);
            // Rows without a name view give null and are skipped, so they don't count toward the
            // four names. The index i still counts them, which makes copperWolves an adapter
            // position and not a position in names.
            if (name != null) {
                names.add(name);
                if (name.equals("Copper Wolves")) {
                    copperWolves = i;
                }
            }
        }
        // The collected names are the assertion message, so a failure shows what the list actually
        // held.
        assertTrue(names.toString(), names.contains("Copper Wolves"));
        assertTrue(names.toString(), names.contains("The Lanterns"));
        assertTrue(names.toString(), names.contains("Night Owl Radio"));
        assertTrue(names.toString(), names.contains("Sam Friend"));
        assertEquals(4, names.size());

        // Its row's toggle unfollows the artist.
        View row = following.listView.getAdapter().getView(copperWolves, null, following.listView);
        ToggleButton toggle = (ToggleButton) row.findViewById(R.id.tb_follow_user_btn);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        SignedInHost.waitUntil(() -> !follows("ar2"), 10000);
        // ar1 still being followed shows the toggle removed only the one relation.
        assertTrue(follows("ar1"));
    }

    private FollowListFragment waitForList(FollowType type) throws Exception {
        // First waits for the pager page to be shown. It then polls the pager's children for a
        // list fragment of the requested type whose ListView already has an adapter.
        final FollowPagerFragment pager = SignedInHost.waitForPage(main, FollowPagerFragment.class);
        // One-slot holder: the lambda can't assign a local variable, but it can fill an array
        // element.
        final FollowListFragment[] found = new FollowListFragment[1];
        SignedInHost.waitUntil(() -> {
            for (Fragment child : pager.getChildFragmentManager().getFragments()) {
                if (child instanceof FollowListFragment && ((FollowListFragment) child).followType == type
                        && ((FollowListFragment) child).listView.getAdapter() != null) {
                    found[0] = (FollowListFragment) child;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    /** The name a row of the list shows, or null for a row that is not a person or artist. */
    private static String rowName(FollowListFragment list, int position) {
        ListAdapter adapter = list.listView.getAdapter();
        // A null convertView makes the adapter inflate a fresh row on every call, so reading one
        // row never reuses another's view.
        View row = adapter.getView(position, null, list.listView);
        TextView name = (TextView) row.findViewById(R.id.tv_fullname);
        return name == null ? null : name.getText().toString();
    }

    private boolean follows(String id) throws Exception {
        // Fetches us1's follows from the server and compares each relation's object id. Called
        // inside waitUntil, it fetches again on every poll.
        for (JsonElement relation : SignedInHost.get(server, "/api/users/us1/follows").getAsJsonArray("data")) {
            if (id.equals(relation.getAsJsonObject().getAsJsonObject("object").get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
