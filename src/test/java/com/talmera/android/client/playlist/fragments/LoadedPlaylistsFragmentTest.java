/*
 * Drives the album page's menu to the playlist picker, rebuilds the picker after a rotation and
 * checks the server's playlist afterwards. The setup gives the user two playlists, so the picker's
 * list must hold two rows. Robolectric only records the picker's intent, so the test starts that
 * activity itself from the recorded intent.
 */
package com.talmera.android.client.playlist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.detail.fragments.CTAMenuFragment;
import com.talmera.android.client.playlist.activities.LoadedPlaylistsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 22: "Add to Playlist" from an album's menu opens the picker with the user's playlists; the
 * one picked gets the album's tracks on the server, and the picker closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoadedPlaylistsFragmentTest extends SignedInHost {

    /**
     * Runs before the test, so the signed-in user's one playlist becomes two.
     */
    @Before
    public void setUp() throws Exception {
        // A second playlist of the user's, made on another of the user's devices.
        SignedInHost.request(server, "POST", "/api/playlists", "name=Gym&access=public");
    }

    @Test
    public void addsTheAlbumsTracksToThePlaylistPicked() throws Exception {
        AlbumFragment album = SignedInHost.openPage(main, AlbumFragment.class, "al3");
        // The menu acts on the loaded album, so both its three rows and its track group must be
        // present first.
        SignedInHost.waitUntil(() -> album.getListAdapter().getCount() == 3 && album.getTrackGroup() != null, 10000);
        CTAMenuFragment menu = SignedInHost.openMoreOptions(album, album.getView().findViewById(R.id.button_add));
        // The second row is the menu's "Add to Playlist" row.
        menu.getView().findViewById(R.id.music_object_overflow_menu_second_row_wrapper).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadedPlaylistsActivity.class.getName(), opened.getComponent().getClassName());
        // Turned while open: the picker comes back with its one list.
        LoadedPlaylistsActivity picker = Robolectric.buildActivity(LoadedPlaylistsActivity.class, opened)
                .setup().recreate().get();
        // After recreate, exactly one child proves the fragment was not added a second time over
        // the restored one.
        assertEquals(1, ((ViewGroup) picker.findViewById(R.id.activity_playlist_fragment_fl)).getChildCount());
        final LoadedPlaylistsFragment list = (LoadedPlaylistsFragment) picker.getSupportFragmentManager()
                .findFragmentById(R.id.activity_playlist_fragment_fl);
        SignedInHost.waitUntil(() -> list.adapter.getCount() == 2, 10000);

        // The server's playlist order isn't fixed, so the row is chosen by title.
        int roadTrip = list.adapter.getPlaylist(0).getTitle().equals("Road Trip") ? 0 : 1;
        list.listView.performItemClick(list.listView, roadTrip, roadTrip);
        SignedInHost.waitUntil(picker::isFinishing, 10000);
        assertEquals(5321, shadowOf(picker).getResultCode());

        JsonArray tracks = SignedInHost.get(server, "/api/playlists/pl7/tracks").getAsJsonArray("data");
        // The check reads pl7 as the playlist picked: three tracks it already held plus the
        // album's three make six. Index 3 is the first appended and index 5 the last, tr7 and tr9.
        assertEquals(6, tracks.size());
        assertEquals("tr7", tracks.get(3).getAsJsonObject().get("id").getAsString());
        assertEquals("tr9", tracks.get(5).getAsJsonObject().get("id").getAsString());
    }
}
