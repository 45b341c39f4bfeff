/*
 * Adds music to the user's library through the server's API, as another device would, and opens My
 * Music's artists tab. It then opens the artist page for The Lanterns and, from it, an album the
 * library holds only in part. Each step polls the shown page until its adapter holds the expected
 * row count, because the data arrives asynchronously. Positions in the lists include header rows,
 * so the indexes used follow the layout the assertions describe.
 */
package com.talmera.android.client.artisttracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.mymusic.albums.MyArtistsFragment;
import com.talmera.android.client.mymusic.albums.MyMusicAlbumDetailFragment;
import com.talmera.android.client.navigation.menu.NavItem;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 25: an artist's albums and songs from My Music, opened from the artists tab, and an album's
 * My Music page opened from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ArtistAlbumsFragmentTest extends SignedInHost {

    @Before
    public void setUp() throws Exception {
        // One whole album and a song of another by the same artist, and a song by someone else,
        // added on another of the user's devices.
        for (String id : new String[]{"al1", "tr7", "tr15"}) {
            // A PUT with no body on each id adds one whole album and two single songs to the
            // user's library on the server.
            SignedInHost.request(server, "PUT", "/api/users/us1/mymusic/" + id, null);
        }
    }

    @Test
    public void listsTheArtistsAlbumsAndSongsAndOpensAnAlbum() throws Exception {
        main.onSectionClicked(NavItem.MY_MUSIC);
        // Two artists: The Lanterns, with the album and one song, and the artist of the remaining
        // song.
        SignedInHost.waitUntil(() -> artistsTab() != null && artistsTab().adapter != null
                && artistsTab().adapter.getCount() == 2, 10000);
        // Under its letter's header, after the other artist and its header.
        ListView artists = artistsTab().listView;
        // Position 3 counts the header rows. Position 0 is the other artist's letter header, 1
        // that artist, 2 the header for L, and 3 The Lanterns.
        View lanterns = artists.getAdapter().getView(3, null, artists);
        assertTrue(SignedInHost.showsText(lanterns, "The Lanterns"));
        artists.performItemClick(lanterns, 3, 3);

        // Seven rows: 2 albums, then 5 songs, the whole album's four plus the one song held from
        // the partly held album.
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof ArtistAlbumsFragment
                && ((ArtistAlbumsFragment) SignedInHost.shownPage(main)).adapter.getCount() == 7, 10000);
        final ArtistAlbumsFragment page = (ArtistAlbumsFragment) SignedInHost.shownPage(main);
        assertEquals("The Lanterns", main.getSupportActionBar().getTitle().toString());

        // The albums first, each saying how many of its songs the library holds, then the songs.
        assertEquals(Arrays.asList("Harbour Lights", "Lantern Songs", "First Light", "Harbour Lights",
                "Salt and Stone", "Home Again", "Paper Walls"), titles(page));
        View first = page.adapter.getView(0, null, page.listView);
        // The first row also carries the albums section's heading, above its own count of "4
        // songs".
        assertTrue(SignedInHost.showsText(first, main.getString(R.string.mymusic_section_albums)));
        assertTrue(SignedInHost.showsText(first, "4 songs"));
        assertTrue(SignedInHost.showsText(page.adapter.getView(1, null, page.listView), "1 of 3 songs"));
        // Row 2, the first song, carries the songs section's heading.
        assertTrue(SignedInHost.showsText(page.adapter.getView(2, null, page.listView),
                main.getString(R.string.mymusic_section_songs)));

        // The album held in part opens its My Music page with the one song held.
        page.listView.performItemClick(page.adapter.getView(1, null, page.listView), 1, 1);
        // The album page lists only the songs the library holds, so one row.
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof MyMusicAlbumDetailFragment
                && ((MyMusicAlbumDetailFragment) SignedInHost.shownPage(main)).adapter.getCount() == 1, 10000);
        MyMusicAlbumDetailFragment album = (MyMusicAlbumDetailFragment) SignedInHost.shownPage(main);
        assertEquals("Paper Walls", album.adapter.getTrack(0).getTitle());
        // Its header says how many of the album's songs are held, and offers the others.
        View header = album.getListView().getAdapter().getView(0, null, album.getListView());
        assertTrue(SignedInHost.showsText(header, "1 of 3 songs"));
        assertTrue(SignedInHost.showsText(header, main.getString(R.string.label_add_songs)));
    }

    private MyArtistsFragment artistsTab() {
        // Null until My Music's page and its artists child exist, which is why the wait checks for
        // null first.
        return SignedInHost.child(SignedInHost.shownPage(main), MyArtistsFragment.class);
    }

    private static List<String> titles(ArtistAlbumsFragment page) {
        List<String> titles = new ArrayList<String>();
        for (Object item : page.adapter.getItems()) {
            // Each item wraps an Album or a Track. Anything not an Album is cast to Track, so a
            // third type would throw ClassCastException.
            DaisyObjectWithId music = ((MultiType) item).getMusicObject();
            titles.add(music instanceof Album ? ((Album) music).getTitle() : ((Track) music).getTitle());
        }
        return titles;
    }
}
