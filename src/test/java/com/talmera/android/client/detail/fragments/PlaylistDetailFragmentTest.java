package com.talmera.android.client.detail.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.profile.detail.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 15: another user's playlist, opened as a link to it opens it: its tracks, subscribing and
 * unsubscribing from its menu, its info page with its artists and subscribers, and its owner's
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlaylistDetailFragmentTest extends SignedInHost {

    @Test
    public void showsTracksSubscribesShowsInfoAndOwner() throws Exception {
        PlaylistDetailFragment page = open("pl8");
        assertEquals("Quiet Mornings", page.headerView.getName().getText().toString());
        assertEquals("Late Standards", page.adapter.getTrack(0).getTitle());
        assertEquals("Blue Hour", page.adapter.getTrack(1).getTitle());

        // The first row of the playlist's menu subscribes the user.
        CTAMenuFragment menu = SignedInHost.openMoreOptions(page, page.shareMenu.getAddButton());
        subscribeRow(menu).performClick();
        SignedInHost.waitUntil(() -> subscriptionStatus("pl8") == 200, 10000);

        // The info page lists the playlist's artists and its subscriber.
        page.headerView.performClick();
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof PlaylistInfoFragment, 5000);
        final Fragment info = SignedInHost.shownPage(main);
        SignedInHost.waitUntil(() -> SignedInHost.showsText(info.getView(), "Ella Vance")
                && SignedInHost.showsText(info.getView(), "Blue Meridian Quartet")
                && SignedInHost.showsText(info.getView(), "Demo Listener"), 10000);
        main.onBackPressed();

        // The creator's name opens the owner's profile.
        page = open("pl8");
        page.headerView.getArtistIconNameContainer().performClick();
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof ProfileFragment, 5000);
        assertEquals("us2", SignedInHost.shownPage(main).getArguments().getString(ExtraKey.PAGE_ID.toString()));
        main.onBackPressed();

        // Its row in the menu now offers to unsubscribe, and does; then it offers to subscribe again.
        page = open("pl8");
        menu = SignedInHost.openMoreOptions(page, page.shareMenu.getAddButton());
        final View row = subscribeRow(menu);
        SignedInHost.waitUntil(() -> SignedInHost.showsText(row, main.getString(R.string.unsubscribe_from_playlist)), 10000);
        row.performClick();
        SignedInHost.waitUntil(() -> subscriptionStatus("pl8") == 404, 10000);
        SignedInHost.waitUntil(() -> SignedInHost.showsText(row, main.getString(R.string.subscribe_to_this_playlist)), 10000);
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    private PlaylistDetailFragment open(String playlistId) throws Exception {
        final PlaylistDetailFragment page = SignedInHost.openPage(main, PlaylistDetailFragment.class, playlistId);
        SignedInHost.waitUntil(() -> page.trackGroup != null && page.adapter.getCount() == 2, 10000);
        return page;
    }

    private static View subscribeRow(CTAMenuFragment menu) {
        return ((ViewGroup) menu.getView().findViewById(R.id.music_object_overflow_menu_first_row_wrapper)).getChildAt(0);
    }

    private int subscriptionStatus(String playlistId) throws Exception {
        return SignedInHost.get(server, "/api/users/us1/playlist_subscriptions/" + playlistId).get("http_status").getAsInt();
    }
}
