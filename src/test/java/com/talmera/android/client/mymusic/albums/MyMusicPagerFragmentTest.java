package com.talmera.android.client.mymusic.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.views.CTAMenu;
import com.talmera.android.client.common.views.CTAMoreOptionsMenu;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.detail.fragments.CTAMenuFragment;
import com.talmera.android.client.mymusic.adapters.MyMusicAlbumsAdapter;
import com.talmera.android.client.navigation.menu.NavItem;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Jobs 24 and 25: adding albums and a track to My Music from their menus, My Music's artists,
 * albums and songs tabs, removing an album from its row's menu, the tabs' sort rules, and shuffling
 * all the songs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyMusicPagerFragmentTest extends SignedInHost {

    /** The tabs, in the pager's order. */
    private static final int ARTISTS = 0;
    private static final int ALBUMS = 1;
    private static final int SONGS = 2;

    @Test
    public void addsTwoAlbumsAndATrackShowsThemInTheirTabsAndRemovesOne() throws Exception {
        // An empty library says so.
        openMyMusic();
        showTab(ALBUMS);
        SignedInHost.waitUntil(() -> page(MyMusicAlbumsFragment.class) != null
                && SignedInHost.showsText(page(MyMusicAlbumsFragment.class).getView(),
                        main.getString(R.string.myalbums_nocontent)), 10000);

        // Two albums from their pages' menus, and a track from its row's menu on its album's page.
        AlbumFragment harbour = openAlbum("al1");
        addFromMenu(harbour, addButton(harbour));
        SignedInHost.waitUntil(() -> libraryTracks().containsAll(Arrays.asList("tr1", "tr2", "tr3", "tr4")), 10000);
        AlbumFragment pack = openAlbum("al4");
        addFromMenu(pack, addButton(pack));
        SignedInHost.waitUntil(() -> libraryTracks().containsAll(Arrays.asList("tr10", "tr11", "tr12", "tr13")), 10000);
        AlbumFragment stories = openAlbum("al12");
        View vineStreet = stories.adapter.getView(1, null, stories.getListView());
        addFromMenu(stories, vineStreet.findViewById(R.id.track_overflow_menu));
        SignedInHost.waitUntil(() -> libraryTracks().contains("tr36"), 10000);
        assertEquals(9, libraryTracks().size());

        // Back in My Music, each tab lists what was added.
        openMyMusic();
        showTab(SONGS);
        final MySongsFragment songs = waitForItems(MySongsFragment.class, 9);
        // The list's header counts them and offers to shuffle them.
        View header = songs.listView.getAdapter().getView(0, null, songs.listView);
        assertTrue(SignedInHost.showsText(header, main.getString(R.string.mytracks_totalSongs, "9")));
        assertEquals(new HashSet<String>(Arrays.asList("First Light", "Harbour Lights", "Salt and Stone",
                "Home Again", "Run With the Pack", "Iron Howl", "Red Sky", "Copper Moon", "Vine Street")),
                new HashSet<String>(titles(songs.adapter)));

        showTab(ALBUMS);
        final MyMusicAlbumsFragment albums = waitForItems(MyMusicAlbumsFragment.class, 3);
        assertEquals(new HashSet<String>(Arrays.asList("Harbour Lights", "Run With the Pack", "Long Stories")),
                new HashSet<String>(titles(albums.adapter)));
        // A page short of the total leaves the tab asking for the next one.
        MyMusicAlbumsAdapter paged = new MyMusicAlbumsAdapter(main, new ArrayList<Album>(), null);
        paged.setTotalCount(3);
        paged.onItemsLoaded(new ArrayList<Album>(albums.adapter.getItems().subList(0, 2)));
        assertTrue(paged.shouldLoadMoreData());

        showTab(ARTISTS);
        MyArtistsFragment artists = waitForItems(MyArtistsFragment.class, 3);
        assertEquals(Arrays.asList("Copper Wolves", "The Lanterns", "Verse & Vine"), titles(artists.adapter));

        // The album's row menu in the albums tab removes it; the tab shows the two left.
        showTab(ALBUMS);
        int row = titles(albums.adapter).indexOf("Run With the Pack");
        View packRow = albums.adapter.getView(row, null, albums.listView);
        removeFromMenu(albums, packRow.findViewById(R.id.my_albums_overflow_menu));
        SignedInHost.waitUntil(() -> albums.adapter.getCount() == 2, 10000);
        assertEquals(new HashSet<String>(Arrays.asList("Harbour Lights", "Long Stories")),
                new HashSet<String>(titles(albums.adapter)));
        assertEquals(new HashSet<String>(Arrays.asList("tr1", "tr2", "tr3", "tr4", "tr36")), libraryTracks());
    }

    @Test
    public void sortRules() throws Exception {
        for (String id : new String[]{"al3", "tr26", "tr8", "al7"}) {
            SignedInHost.request(server, "PUT", "/api/users/us1/mymusic/" + id, null);
        }
        openMyMusic();
        showTab(SONGS);
        final MySongsFragment songs = waitForItems(MySongsFragment.class, 6);

        // A–Z: by title.
        chooseSort(SortOrder.TITLE);
        SignedInHost.waitUntil(() -> titles(songs.adapter).equals(Arrays.asList("Candle Smoke", "Glow",
                "Glow (Extended)", "Paper Walls", "Walking Bass", "Windows")), 10000);
        // Most played: the most popular first.
        chooseSort(SortOrder.MOST_PLAYED);
        SignedInHost.waitUntil(() -> titles(songs.adapter).equals(Arrays.asList("Windows", "Candle Smoke",
                "Walking Bass", "Paper Walls", "Glow (Extended)", "Glow")), 10000);
        // Least played: the least popular first.
        chooseSort(SortOrder.LEAST_PLAYED);
        SignedInHost.waitUntil(() -> titles(songs.adapter).equals(Arrays.asList("Glow", "Glow (Extended)",
                "Paper Walls", "Walking Bass", "Candle Smoke", "Windows")), 10000);

        // The albums tab takes the sort chosen: least played first.
        showTab(ALBUMS);
        final MyMusicAlbumsFragment albums = waitForItems(MyMusicAlbumsFragment.class, 3);
        SignedInHost.waitUntil(() -> titles(albums.adapter).equals(Arrays.asList("Glow", "Meridian",
                "Lantern Songs")), 10000);
        chooseSort(SortOrder.TITLE);
        SignedInHost.waitUntil(() -> titles(albums.adapter).equals(Arrays.asList("Glow", "Lantern Songs",
                "Meridian")), 10000);

        // Artists stay by name, each under the first letter of its name without a leading "The ".
        showTab(ARTISTS);
        MyArtistsFragment artists = waitForItems(MyArtistsFragment.class, 3);
        assertEquals(Arrays.asList("Blue Meridian Quartet", "Neon Harbor", "The Lanterns"), titles(artists.adapter));
        ListAdapter rows = artists.listView.getAdapter();
        List<String> headers = new ArrayList<String>();
        for (int position : new int[]{0, 2, 4}) {
            View row = rows.getView(position, null, artists.listView);
            headers.add(((TextView) row.findViewById(R.id.listview_row_header_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("B", "N", "L"), headers);
    }

    @Test
    public void shuffleAllIsRefusedUnpaidThenHandsTheLibraryToThePlayer() throws Exception {
        for (String id : new String[]{"al1", "tr26"}) {
            SignedInHost.request(server, "PUT", "/api/users/us1/mymusic/" + id, null);
        }
        Set<String> library = new HashSet<String>(Arrays.asList("tr1", "tr2", "tr3", "tr4", "tr26"));

        // The songs tab's header shuffles them all: the unpaid user gets the limited-experience
        // message and nothing plays.
        SignedInHost.waitUntil(() -> BeatsApplication.getInstance().getPlayerBinder() != null, 5000);
        shuffleAll();
        SignedInHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertNotNull(refusal.findViewById(R.id.dialog_limited_experience_subscribe_now));
        final PlayerBinder player = BeatsApplication.getInstance().getPlayerBinder();
        assertNull(player.getCurrentTrack());
        refusal.dismiss();

        // Paid on the server; once the main screen has fetched the subscription, the shuffle hands
        // the player the library's songs in shuffle order.
        server.activateSubscription("us1");
        main = SignedInHost.reopenMain();
        shuffleAll();
        SignedInHost.waitUntil(() -> player.getTrackGroup() instanceof SongsList, 10000);
        SongsList handed = (SongsList) player.getTrackGroup();
        assertEquals(SortOrder.SHUFFLE.getOrderBy(), handed.getSort());
        Set<String> ids = new HashSet<String>();
        for (Track track : handed.getTracksList()) {
            ids.add(track.getId());
        }
        assertEquals(library, ids);
    }

    /** Opens the songs tab and taps its header's shuffle. */
    private void shuffleAll() throws Exception {
        openMyMusic();
        showTab(SONGS);
        MySongsFragment songs = waitForItems(MySongsFragment.class, 5);
        songs.listView.getAdapter().getView(0, null, songs.listView).performClick();
    }

    /** Opens an album's page, as a link to it does, and waits for its tracks. */
    private AlbumFragment openAlbum(String id) throws Exception {
        Bundle extras = new Bundle();
        extras.putString(ExtraKey.PAGE_ID.toString(), id);
        main.showDetailFragment(AlbumFragment.class, extras);
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof AlbumFragment
                && id.equals(((AlbumFragment) SignedInHost.shownPage(main)).containerId), 10000);
        final AlbumFragment page = (AlbumFragment) SignedInHost.shownPage(main);
        SignedInHost.waitUntil(() -> page.adapter.getCount() > 0, 10000);
        return page;
    }

    /** The album page's add button, which opens the album's menu. */
    private static View addButton(AlbumFragment page) {
        return ((CTAMenu) page.getView().findViewById(R.id.track_container_cta_menu)).getAddButton();
    }

    /** Opens the menu from the button, opens its more options and taps the add row. */
    private void addFromMenu(Fragment page, View button) throws Exception {
        tapAddRow(page, button, main.getString(R.string.add_to_my_library));
    }

    /** Opens the menu from the button, opens its more options and taps the remove row. */
    private void removeFromMenu(Fragment page, View button) throws Exception {
        tapAddRow(page, button, main.getString(R.string.remove_from_my_library));
    }

    private void tapAddRow(Fragment page, View button, final String label) throws Exception {
        CTAMenuFragment menu = SignedInHost.openMoreOptions(page, button);
        CTAMoreOptionsMenu options = (CTAMoreOptionsMenu) menu.getView().findViewById(R.id.cta_moreoptions_menu);
        final View row = ((ViewGroup) options.findViewById(R.id.music_object_overflow_menu_first_row_wrapper)).getChildAt(0);
        SignedInHost.waitUntil(() -> SignedInHost.showsText(row, label), 5000);
        row.performClick();
    }

    /** The ids of the tracks in the user's My Music, as the server holds them. */
    private Set<String> libraryTracks() throws Exception {
        JsonArray tracks = SignedInHost.get(server, "/api/users/us1/mymusic/tracks").getAsJsonArray("data");
        Set<String> ids = new HashSet<String>();
        for (JsonElement track : tracks) {
            ids.add(track.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /** Opens My Music from the drawer's row. */
    private void openMyMusic() throws Exception {
        main.onSectionClicked(NavItem.MY_MUSIC);
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof MyMusicPagerFragment
                && SignedInHost.shownPage(main).getView() != null, 5000);
    }

    private void showTab(int index) {
        ((ViewPager) SignedInHost.shownPage(main).getView().findViewById(R.id.my_music_view_pager)).setCurrentItem(index);
    }

    /** Chooses a sort in the pager's sort header. */
    private void chooseSort(SortOrder order) {
        Fragment pager = SignedInHost.shownPage(main);
        SignedInHost.findText(pager.getView().findViewById(R.id.sort_view), main.getString(order.getLabelResId())).performClick();
    }

    /** The tab's page once its adapter holds the count and its list is shown, laid out with rows. */
    private <T extends MyMusicListFragment<?>> T waitForItems(final Class<T> type, final int count) throws Exception {
        SignedInHost.waitUntil(() -> page(type) != null && page(type).adapter != null
                && page(type).adapter.getCount() == count && page(type).listView.isShown()
                && page(type).listView.getHeight() > 0 && page(type).listView.getChildCount() > 0, 10000);
        return page(type);
    }

    private <T extends Fragment> T page(Class<T> type) {
        Fragment shown = SignedInHost.shownPage(main);
        return shown instanceof MyMusicPagerFragment ? SignedInHost.child(shown, type) : null;
    }

    /** The titles (or names) the list's rows show, in order. */
    private static List<String> titles(BaseAlbumAdapter<?> adapter) {
        List<String> titles = new ArrayList<String>();
        for (Object item : adapter.getItems()) {
            if (item instanceof Track) {
                titles.add(((Track) item).getTitle());
            } else if (item instanceof Album) {
                titles.add(((Album) item).getTitle());
            } else {
                titles.add(((Artist) item).getName());
            }
        }
        return titles;
    }
}
