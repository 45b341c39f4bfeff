package com.talmera.android.client.myplaylists;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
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
        SignedInHost.waitUntil(() -> page(MyPlaylistsListFragment.class) != null
                && page(MyPlaylistsListFragment.class).adapter != null
                && page(MyPlaylistsListFragment.class).adapter.getCount() == 2, 10000);
        final MyPlaylistsListFragment own = page(MyPlaylistsListFragment.class);
        assertEquals("Road Trip", ((Playlist) own.adapter.getItem(0)).getName());
        assertEquals("Gym", ((Playlist) own.adapter.getItem(1)).getName());

        // A–Z in the sort header reloads the list in title order.
        Fragment pager = SignedInHost.shownPage(main);
        SignedInHost.findText(pager.getView().findViewById(R.id.sort_view),
                main.getString(SortOrder.TITLE.getLabelResId())).performClick();
        SignedInHost.waitUntil(() -> own.adapter.getCount() == 2
                && "Gym".equals(((Playlist) own.adapter.getItem(0)).getName()), 10000);
        assertEquals("Road Trip", ((Playlist) own.adapter.getItem(1)).getName());

        // The second tab lists the subscriptions, in the order chosen for both tabs.
        ((ViewPager) pager.getView().findViewById(R.id.my_music_view_pager)).setCurrentItem(1);
        SignedInHost.waitUntil(() -> page(MySubscribedPlaylistsFragment.class) != null
                && page(MySubscribedPlaylistsFragment.class).adapter != null
                && page(MySubscribedPlaylistsFragment.class).adapter.getCount() == 2, 10000);
        MySubscribedPlaylistsFragment subscribed = page(MySubscribedPlaylistsFragment.class);
        assertEquals("Late Night Electronic", ((Playlist) subscribed.adapter.getItem(0)).getName());
        assertEquals("Rock Essentials", ((Playlist) subscribed.adapter.getItem(1)).getName());
    }

    private <T extends Fragment> T page(Class<T> type) {
        return SignedInHost.child(SignedInHost.shownPage(main), type);
    }
}
