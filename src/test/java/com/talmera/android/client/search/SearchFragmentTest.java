/*
 * Exercises the search screen online and offline against the test server. setUp opens Search from
 * the drawer before each test. search types a query, lets it settle, then sends the search key,
 * and sectionsShown turns the results container into name=count strings. The offline test prepares
 * the device first: storeAlbum writes an album's tracks and album record through the SDK, the
 * server's subscription is switched on, and the main activity is relaunched. The offline dialog's
 * positive button then turns offline mode on before searching again.
 */
package com.talmera.android.client.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.fragments.OfflineModeDialogFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.SdkServer;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.queue.OfflineResponseDao;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.model.OfflineResponse;
import com.talmera.androidsdk.model.SearchResult;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.album.AlbumApi;
import com.talmera.androidsdk.toolbox.core.requestparams.FilterableRequestParams;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search screen, opened from the drawer of the main screen after the app's own login of the
 * server's demo user: results by type in the server's order and all the results of one type page
 * by page, the previous searches, an empty query, and the offline search over stored music.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchFragmentTest extends SignedInHost {

    @Before
    public void setUp() throws Exception {
        openSearch();
    }

    @Test
    public void resultsByTypeInTheServersOrderAndAllSongsPageByPage() throws Exception {
        search("a");

        // Every type has results for "a"; the sections follow the server's sequence, five results
        // at most each.
        LinearLayout sections = (LinearLayout) main.findViewById(R.id.section_container);
        // Each entry is a section name and its row count. Five is the most any section shows, so
        // songs, albums, artists and playlists are capped, while users, genres and curators show
        // everything they have.
        assertEquals(Arrays.asList("songs=5", "albums=5", "artists=5", "playlists=5", "users=1", "genres=1", "curators=2"),
                sectionsShown(sections));

        // "View all" of the songs: the first page of 20 of the 27 songs, then the rest once the
        // list reaches its last row.
        sections.getChildAt(1).findViewById(R.id.button_viewall).performClick();
        AppHost.run(2000);
        assertEquals("SONGS", ((TextView) main.findViewById(R.id.title)).getText().toString());
        ListView songs = (ListView) main.findViewById(R.id.metadataSearchResultList);
        ListAdapter adapter = songs.getAdapter();
        assertEquals(20, adapter.getCount());
        // Getting the view of row 19, the last on the first page, is what loads the rest: 20 plus
        // 7 gives 27.
        adapter.getView(adapter.getCount() - 1, null, songs);
        AppHost.run(2000);
        assertEquals(27, songs.getAdapter().getCount());

        // Back leaves the songs for the results by type.
        main.onBackPressed();
        AppHost.run(500);
        // After back, the results container is showing again.
        assertTrue(main.findViewById(R.id.section_container).isShown());
    }

    @Test
    public void previousSearchesNewestFirst() throws Exception {
        search("harbour");
        search("glow");

        // Clearing the field brings back the previous searches, newest first: glow, typed second,
        // comes before harbour.
        field().setText("");
        AppHost.run(500);
        assertTrue(main.findViewById(R.id.previous_results_header).isShown());
        ListView previous = (ListView) main.findViewById(R.id.previousResultList);
        assertTrue(previous.isShown());
        assertEquals(2, previous.getAdapter().getCount());
        assertEquals("glow", previous.getAdapter().getItem(0));
        assertEquals("harbour", previous.getAdapter().getItem(1));
    }

    @Test
    public void emptyQueryDoesNothing() throws Exception {
        search("");

        // An empty query makes no results container and stores nothing, so the previous-searches
        // preference stays null.
        assertNull(main.findViewById(R.id.section_container));
        assertTrue(main.findViewById(R.id.previousResultList).isShown());
        assertNull(AppPreferences.getPreviousSearches());
    }

    @Test
    public void offlineSearchFindsTheStoredMusic() throws Exception {
        // The album is stored before offline mode is offered, because offline search only looks at
        // what is on the device.
        storeAlbum("al1");

        // Offline mode is for subscribers: the demo user is not one yet.
        AlertDialog refused = offlineDialog();
        // For a non-subscriber the dialog's positive button is just OK.
        assertEquals(main.getString(android.R.string.ok), refused.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        refused.dismiss();

        // Once paid, the main screen opened anew (which fetches the subscription) offers it.
        server.activateSubscription("us1");
        // The relaunched activity replaces main, so every later lookup uses the new screen.
        main = (MainBeatsActivity) AppHost.launch(new Intent(main, MainBeatsActivity.class));
        openSearch();
        AlertDialog offer = offlineDialog();
        assertEquals(main.getString(R.string.offline_mode_dialog_go_offline), offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(500);
        assertTrue(AppPreferences.isOfflineMode());

        // "harb" finds the four stored songs of the album "Harbour Lights", and the album.
        search("harb");
        LinearLayout sections = (LinearLayout) main.findViewById(R.id.section_container);
        // Offline, only stored music is searched: four songs and the album match harb, and no
        // other section appears.
        assertEquals(Arrays.asList("songs=4", "albums=1"), sectionsShown(sections));
        // Child 2 is the albums section, after the no-results text and the songs section.
        ListView albums = (ListView) sections.getChildAt(2).findViewById(R.id.sectionlist);
        assertEquals("Harbour Lights", ((SearchResult) albums.getAdapter().getItem(0)).getDisplay());

        // Nothing stored matches "glow", though the server has it.
        search("glow");
        // glow matches only on the server, so offline the no-results text is shown.
        assertTrue(main.findViewById(R.id.noresults).isShown());
    }

    /** Opens the drawer's Search item, once the main screen has its account's drawer. */
    private void openSearch() throws Exception {
        // Running first lets the drawer fill with the account's items. Row 0 is then built and
        // clicked.
        AppHost.run(2500);
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        drawer.getAdapter().getView(0, null, drawer).performClick();
        AppHost.run(500);
        assertNotNull(main.findViewById(R.id.search_field));
    }

    private EditText field() {
        return (EditText) main.findViewById(R.id.search_field);
    }

    /** Types the query, then presses the keyboard's search key. */
    private void search(String query) throws Exception {
        field().setText(query);
        // The pause after typing lets text-change handling settle before the editor action. The
        // longer pause afterwards lets the results arrive.
        AppHost.run(1000);
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.run(2000);
    }

    private static List<String> sectionsShown(LinearLayout sections) {
        List<String> shown = new ArrayList<String>();
        // The first child is the no-results text.
        for (int i = 1; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            ListAdapter adapter = ((ListView) section.findViewById(R.id.sectionlist)).getAdapter();
            // For example, a section named songs with five rows gives songs=5.
            shown.add(((TextView) section.findViewById(R.id.sectionname)).getText() + "=" + adapter.getCount());
        }
        return shown;
    }

    /** The dialog the app shows when playback finds no connection. */
    private AlertDialog offlineDialog() throws Exception {
        OfflineModeDialogFragment dialog = OfflineModeDialogFragment.newInstance();
        dialog.show(main.getSupportFragmentManager(), "offline_mode");
        // Pending transactions are run so the fragment's dialog exists before getDialog is called.
        main.getSupportFragmentManager().executePendingTransactions();
        AppHost.run(200);
        return (AlertDialog) dialog.getDialog();
    }

    /**
     * Stores an album's songs and the album on the device, with the SDK calls the download
     * manager makes once a download is done.
     */
    private static void storeAlbum(String albumId) {
        MediaApi media = ApiRegistryProvider.getRegistry().getApi(MediaApi.class);
        SdkServer.Result<TracksResponse> tracks = new SdkServer.Result<TracksResponse>();
        // The album's tracks are fetched online first, and the result is awaited before anything
        // is stored.
        ApiRegistryProvider.getRegistry().getApi(AlbumApi.class)
                .fetchAlbumTracks(new FilterableRequestParams(albumId), tracks, albumId)
                .execute(SdkServer.spiceManager());
        for (Track track : SdkServer.await(tracks).value.getData()) {
            // Each track is marked as belonging to the album before being inserted offline, then
            // linked to the album in OfflineStorage. An IOException fails the test.
            track.setParentContainerId(albumId);
            SdkServer.Result<Boolean> stored = new SdkServer.Result<Boolean>();
            media.insertTrack(track, stored).executeOffline(SdkServer.spiceManager());
            SdkServer.await(stored);
            try {
                OfflineStorage.cacheRelatedTrack(albumId, track.getId());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        SdkServer.Result<OfflineResponse> album = new SdkServer.Result<OfflineResponse>();
        // Last, the album's own offline record is fetched and inserted. If insert2 returns false,
        // the test fails.
        media.getOfflineById(albumId, album).execute(SdkServer.spiceManager());
        assertTrue(OfflineResponseDao.insert2(SdkServer.await(album).value));
    }
}
