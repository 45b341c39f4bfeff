/*
 * Browses to the second curator under Browse's curators tile and walks its page: header, playlists
 * section, follow, bio with photo gallery, and the full playlists list. BrowseHost helpers find
 * the shown page's sticky sections list and read texts by view id. Every step polls on main's
 * shown page, because each screen fills from the server after a tap. Follow is confirmed through
 * the server's relation before the button label is checked.
 */
package com.talmera.android.client.profile.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.browse.BrowseHost;
import com.talmera.android.client.browse.CuratorPlaylistsFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Job 13: a curator's page from the drawer's Browse: its playlists, following it, its bio with
 * its photos, and all of its playlists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CuratorFragmentTest extends SignedInHost {

    @Test
    public void curatorPageFollowBioPhotosAndPlaylists() throws Exception {
        BrowseHost.openTile(main, "CURATORS");
        // Row 1 of the three curator rows is opened. The wait below needs both the curator page
        // and an adapter holding its two playlists.
        BrowseHost.tapRow(BrowseHost.waitForRows(main, 3), 1);
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof CuratorFragment
                && BrowseHost.sections(main).getAdapter() != null && BrowseHost.sections(main).getAdapter().getCount() == 2, 20000);
        View page = SignedInHost.shownPage(main).getView();
        assertEquals("The Crate Diggers", BrowseHost.text(page, R.id.user_profile_header_name));
        assertEquals("@cratediggers", BrowseHost.text(page, R.id.user_profile_header_subname));
        StickyListHeadersListView list = BrowseHost.sections(main);
        // The sticky header for position 0 names the playlists section.
        assertEquals("Playlists", BrowseHost.text(list.getAdapter().getHeaderView(0, null, list.getWrappedList()),
                R.id.listview_row_user_profile_sticky_title));
        // Both playlist rows are built directly from the adapter and compared in order.
        assertEquals(Arrays.asList("Beat Tape", "Crate Finds"), Arrays.asList(
                BrowseHost.text(list.getAdapter().getView(0, null, list.getWrappedList()), R.id.multitype_title),
                BrowseHost.text(list.getAdapter().getView(1, null, list.getWrappedList()), R.id.multitype_title)));

        // Follow.
        Button follow = (Button) page.findViewById(R.id.follow_bar).findViewById(R.id.user_profile_header_follow_btn);
        // Before the tap, the button reads Follow.
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // The server's relation from us1 to cr2 must become follows. Only then is the button label
        // read, so the label is checked after the server confirms.
        SignedInHost.waitUntil(() -> "follows".equals(SignedInHost.get(server, "/api/users/us1/follows/cr2")
                .getAsJsonObject("data").get("relation").getAsString()), 20000);
        assertEquals("Following", follow.getText().toString());

        // The name opens the bio, with the curator's photos; back returns to the page.
        page.findViewById(R.id.profile_name_wrapper).performClick();
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof CuratorBioFragment
                && SignedInHost.showsText(SignedInHost.shownPage(main).getView(), "Record collectors who dig"), 20000);
        final ViewPager photos = (ViewPager) SignedInHost.shownPage(main).getView().findViewById(R.id.image_gallery_view_pager);
        SignedInHost.waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2, 20000);
        // Back from the bio must restore the curator page itself.
        main.onBackPressed();
        AppHost.run(1000);
        assertTrue(SignedInHost.shownPage(main) instanceof CuratorFragment);

        // The playlists' header opens all of the curator's playlists.
        BrowseHost.sectionHeader(main, "Playlists").performClick();
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof CuratorPlaylistsFragment, 20000);
        ListView playlists = BrowseHost.waitForRows(main, 2);
        assertEquals(Arrays.asList("Beat Tape", "Crate Finds"), BrowseHost.texts(playlists, R.id.my_playlists_name));
    }
}
