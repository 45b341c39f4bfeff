/*
 * Checks the My Playlists pager against the test server in two signed-in tests. The first reads
 * the own-playlists tab, picks the title sort in the header the tabs share, and waits for the
 * reload to swap the two rows. It then moves to the subscriptions tab and checks its two rows in
 * the same order. The second test opens the section once per expected row, scrolls to that row,
 * checks its count label and taps it to open the playlist's detail page. The setup adds an empty
 * own playlist and two subscriptions, so each tab holds two rows.
 */
package com.talmera.android.client.myplaylists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.navigation.menu.NavItem;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.model.Playlist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 23: My Playlists from the drawer: the user's own playlists, sorted A–Z on request, and the
 * playlists the user subscribes to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyPlaylistsFragmentTest extends SignedInHost {

    @Before
    public void setUp() throws Exception {
        // Another playlist of the user's and two subscriptions, made on another of the user's
        // devices.
        SignedInHost.request(server, "POST", "/api/playlists", "name=Gym&access=public");
        SignedInHost.request(server, "PUT", "/api/users/us1/playlist_subscriptions/pl1", null);
        SignedInHost.request(server, "PUT", "/api/users/us1/playlist_subscriptions/pl2", null);
    }

    @Test
    public void listsOwnPlaylistsSortsThemAndListsSubscriptions() throws Exception {
        main.onSectionClicked(NavItem.MY_PLAYLIST);
        // The adapter is checked for null before its count, because the tab's fragment can exist
        // before its list is loaded.
        SignedInHost.waitUntil(() -> page(MyPlaylistsListFragment.class) != null
                && page(MyPlaylistsListFragment.class).adapter != null
                && page(MyPlaylistsListFragment.class).adapter.getCount() == 2, 10000);
        final MyPlaylistsListFragment own = page(MyPlaylistsListFragment.class);
        // Unsorted, Road Trip comes before Gym, which is not alphabetical, so the later title sort
        // shows up as a swap of the two rows.
        assertEquals("Road Trip", ((Playlist) own.adapter.getItem(0)).getName());
        assertEquals("Gym", ((Playlist) own.adapter.getItem(1)).getName());

        // A–Z in the sort header reads dark on white until it is chosen, then white on blue; it
        // reloads the list in title order.
        Fragment pager = SignedInHost.shownPage(main);
        // The A–Z entry is found by its text, the string of SortOrder.TITLE's label resource,
        // inside the sort view; it has no id of its own.
        TextView titleOrder = (TextView) SignedInHost.findText(pager.getView().findViewById(R.id.sort_view),
                main.getString(SortOrder.TITLE.getLabelResId()));
        assertEquals(main.getResources().getColor(R.color.default_dark_text), titleOrder.getCurrentTextColor());
        titleOrder.performClick();
        // The colour changes at once on the click, while the list only reorders after a reload,
        // hence the wait that follows.
        assertEquals(Color.WHITE, titleOrder.getCurrentTextColor());
        // The count is checked together with the first name, so an adapter caught half-way through
        // the reload can't pass.
        SignedInHost.waitUntil(() -> own.adapter.getCount() == 2
                && "Gym".equals(((Playlist) own.adapter.getItem(0)).getName()), 10000);
        assertEquals("Road Trip", ((Playlist) own.adapter.getItem(1)).getName());

        // The second tab lists the subscriptions, in the order chosen for both tabs.
        ((ViewPager) pager.getView().findViewById(R.id.my_music_view_pager)).setCurrentItem(1);
        SignedInHost.waitUntil(() -> page(MySubscribedPlaylistsFragment.class) != null
                && page(MySubscribedPlaylistsFragment.class).adapter != null
                && page(MySubscribedPlaylistsFragment.class).adapter.getCount() == 2, 10000);
        MySubscribedPlaylistsFragment subscribed = page(MySubscribedPlaylistsFragment.class);
        // The two subscriptions are in title order here because of the sort chosen on the first
        // tab.
        assertEquals("Late Night Electronic", ((Playlist) subscribed.adapter.getItem(0)).getName());
        assertEquals("Rock Essentials", ((Playlist) subscribed.adapter.getItem(1)).getName());
    }

    @Test
    public void ownRowsShowNameAndCountAndOpenTheirPlaylist() throws Exception {
        // Each pair is a name and the start of its count label. Row i sits at list position i + 1
        // because the Create row comes first.
        String[][] rows = {{"Road Trip", "3 songs"}, {"Gym", "0 songs"}};
        for (int i = 0; i < rows.length; i++) {
            final String[] expected = rows[i];
            // The section is opened again on each pass, because the previous pass ended on a
            // detail page.
            main.onSectionClicked(NavItem.MY_PLAYLIST);
            // The list under the tab strip is laid out, below the Create row, with both playlists.
            SignedInHost.waitUntil(() -> page(MyPlaylistsListFragment.class) != null
                    && page(MyPlaylistsListFragment.class).adapter.getCount() == 2
                    && page(MyPlaylistsListFragment.class).listView.getHeight() > 0, 10000);
            final MyPlaylistsListFragment own = page(MyPlaylistsListFragment.class);
            // setSelection scrolls the row into the list's attached children, which are the only
            // rows rowShowing can find.
            own.listView.setSelection(i + 1);
            SignedInHost.waitUntil(() -> rowShowing(own.listView, expected[0]) != null, 5000);
            View row = rowShowing(own.listView, expected[0]);
            TextView count = (TextView) row.findViewById(R.id.my_playlists_number_of_tracks);
            // startsWith allows text after the count. If the assertion fails, its message is the
            // label's actual text.
            assertTrue(count.getText().toString(), count.isShown() && count.getText().toString().startsWith(expected[1]));

            Fragment before = SignedInHost.shownPage(main);
            // The position comes from the list, headers included, as it would for a real tap on
            // the row.
            own.listView.performItemClick(row, own.listView.getPositionForView(row), 0);
            // The page shown before the tap is passed along, so a newly opened
            // PlaylistDetailFragment can be told apart from it.
            PlaylistDetailFragment opened = SignedInHost.waitForPage(main, PlaylistDetailFragment.class, before);
            assertEquals(expected[0], ((Playlist) opened.trackGroup).getName());
        }
    }

    /** The laid-out row of the list whose name is shown, or null. */
    private static View rowShowing(ListView list, String name) {
        // Only attached children are searched, so a row scrolled out of view isn't found. A title
        // that is hidden or still has zero height is one not yet laid out, and is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = SignedInHost.findText(list.getChildAt(i), name);
            if (title != null && title.isShown() && title.getHeight() > 0) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Finds a child fragment of the given type in the shown pager page; the result is null until
     * that tab is created.
     */
    private <T extends Fragment> T page(Class<T> type) {
        return SignedInHost.child(SignedInHost.shownPage(main), type);
    }
}
