/*
 * Opens album al1 as a signed-in user and waits for its four tracks. It then checks the header and
 * the first and last titles, and expands the other editions shown on the last row. Finally it adds
 * the album from its menu and shares it. Each step acts on the page's own views and then waits for
 * the result: in the views, or, for the add, in the server's My Music data.
 */
package com.talmera.android.client.detail.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.views.CTAMoreOptionsMenu;
import com.talmera.android.client.share.ShareContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 14: an album's page, opened as a link to it opens it: its tracks and header, its other
 * editions under the last track, adding it to My Music from its menu, and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlbumFragmentTest extends SignedInHost {

    @Test
    public void showsTracksAndCompanionsThenAddsAndShares() throws Exception {
        final AlbumFragment page = SignedInHost.openPage(main, AlbumFragment.class, "al1");
        // Both the four rows and the track group must be in place before any view is read; with
        // fewer rows, getTrack(3) and the last row's view would fail.
        SignedInHost.waitUntil(() -> page.adapter.getCount() == 4 && page.trackGroup != null, 10000);

        assertEquals("Harbour Lights", page.headerView.getName().getText().toString());
        assertEquals("First Light", page.adapter.getTrack(0).getTitle());
        assertEquals("Home Again", page.adapter.getTrack(3).getTitle());

        // The last track's row offers the album's other edition; opening it loads it.
        View lastRow = page.adapter.getView(3, null, page.listView);
        TextView expand = (TextView) lastRow.findViewById(R.id.companion_expand);
        assertEquals(View.VISIBLE, lastRow.findViewById(R.id.companion_bar).getVisibility());
        // The expand label starts with the number of other editions, here one.
        assertTrue(expand.getText().toString().startsWith("1 "));
        lastRow.findViewById(R.id.companion_bar).performClick();
        final LinearLayout companions = (LinearLayout) lastRow.findViewById(R.id.companion_contents);
        SignedInHost.waitUntil(() -> SignedInHost.showsText(companions, "Harbour Lights (Live)"), 10000);

        // The page's add button opens the album's menu; its first row adds the album to My Music.
        CTAMenuFragment menu = SignedInHost.openMoreOptions(page, page.shareMenu.getAddButton());
        CTAMoreOptionsMenu options = (CTAMoreOptionsMenu) menu.getView().findViewById(R.id.cta_moreoptions_menu);
        ((ViewGroup) options.findViewById(R.id.music_object_overflow_menu_first_row_wrapper)).getChildAt(0).performClick();
        // The add is checked on the server rather than in the page, so the wait ends only once the
        // request has reached it.
        SignedInHost.waitUntil(() -> inMyMusicAlbums("al1"), 10000);

        // Sharing opens the share screen for the album.
        page.shareMenu.getShareButton().performClick();
        // Two waits: first for the share screen to be the page on top, then for it to show the
        // album's name.
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof ShareContentFragment, 5000);
        SignedInHost.waitUntil(() -> SignedInHost.showsText(SignedInHost.shownPage(main).getView(), "Harbour Lights"), 5000);
    }

    /**
     * Reads the demo user's My Music albums from the test server and scans the data array for the
     * id as a string; it returns false when the id is absent or the array is empty.
     */
    private boolean inMyMusicAlbums(String albumId) throws Exception {
        JsonArray albums = SignedInHost.get(server, "/api/users/us1/mymusic/albums").getAsJsonArray("data");
        for (JsonElement album : albums) {
            if (albumId.equals(album.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
