/*
 * Runs one signed-in session against the test server through two deletions. First, own playlist
 * pl7 is deleted from its detail page's overflow menu once the alert is confirmed, and the server
 * is polled until it answers 404 for it. Then the My Playlists pager moves to its second tab, two
 * subscribed playlists are put into one multi-selection, and both are removed together. The
 * server's subscription list for us1 must end empty. The setup's two PUTs are what give that tab
 * exactly two rows.
 */
package com.talmera.android.client.myplaylists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.navigation.menu.NavItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 21: the user deletes an own playlist from its menu, after the warning; then, in My Playlists,
 * selects two subscribed playlists and unsubscribes from both at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeletePlaylistsTest extends SignedInHost {

    @Before
    public void setUp() throws Exception {
        // Each PUT adds one subscription of user us1. Both are needed because the test waits for
        // exactly two rows and then for an empty list.
        SignedInHost.request(server, "PUT", "/api/users/us1/playlist_subscriptions/pl1", null);
        SignedInHost.request(server, "PUT", "/api/users/us1/playlist_subscriptions/pl2", null);
    }

    @Test
    public void deletesOwnPlaylistAndUnsubscribesFromTwo() throws Exception {
        PlaylistDetailFragment page = SignedInHost.openPage(main, PlaylistDetailFragment.class, "pl7");
        // Waits for the page's three tracks and its track group, so the overflow menu is opened on
        // a fully loaded playlist.
        SignedInHost.waitUntil(() -> page.getListAdapter().getCount() == 3 && page.getTrackGroup() != null, 10000);
        Fragment menu = SignedInHost.openMoreOptions(page, page.getView().findViewById(R.id.button_add));
        ((ViewGroup) menu.getView().findViewById(R.id.music_object_overflow_menu_first_row_wrapper)).getChildAt(0).performClick();
        // The delete is only sent after the alert's positive button is pressed. The latest dialog
        // is taken from Robolectric's shadow.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An HTTP 404 for pl7 is how the test knows the server has removed it.
        SignedInHost.waitUntil(() -> SignedInHost.get(server, "/api/playlists/pl7").get("http_status").getAsInt() == 404, 10000);

        main.onSectionClicked(NavItem.MY_PLAYLIST);
        // Runs the app for 1000 ms so the section is shown before its pager is looked up.
        AppHost.run(1000);
        ((ViewPager) SignedInHost.shownPage(main).getView().findViewById(R.id.my_music_view_pager)).setCurrentItem(1);
        // The tab's fragment and its adapter can each still be null while the tab is created, so
        // both are checked before the count.
        SignedInHost.waitUntil(() -> subscribedTab() != null && subscribedTab().adapter != null
                && subscribedTab().adapter.getCount() == 2, 10000);
        MySubscribedPlaylistsFragment subscribed = subscribedTab();

        // A long press starts selecting with the first playlist; the second's check adds it.
        AdapterView.OnItemLongClickListener longPress = subscribed.listView.getOnItemLongClickListener();
        // The long-press listener is called by hand with the header count as position, which is
        // where the first playlist sits, and 0 as id.
        int headers = subscribed.listView.getHeaderViewsCount();
        longPress.onItemLongClick(subscribed.listView, subscribed.adapter.getView(0, null, subscribed.listView), headers, 0);
        View second = subscribed.adapter.getView(1, null, subscribed.listView);
        second.findViewById(R.id.my_playlists_delete_check).performClick();
        assertEquals(2, subscribed.adapter.getSelectedItems().size());
        assertTrue(SignedInHost.showsText(main.getWindow().getDecorView(), "2 selected"));

        // The action mode's trash deletes the selection.
        subscribed.removeOfflineItems(subscribed.adapter.getSelectedItems());
        SignedInHost.waitUntil(() -> SignedInHost.get(server, "/api/users/us1/playlist_subscriptions/")
                .getAsJsonArray("data").size() == 0, 10000);
    }

    /**
     * Searches the page shown now for the subscriptions fragment; the result can be null before
     * the second tab exists.
     */
    private MySubscribedPlaylistsFragment subscribedTab() {
        return SignedInHost.child(SignedInHost.shownPage(main), MySubscribedPlaylistsFragment.class);
    }
}
