/*
 * Reaches an artist's discography from the subtitle of the top-songs row and checks its tabs.
 * DiscographyFragment holds a ViewPager whose adapter gives the tab titles, and getPageFragment
 * gives each tab's list fragment. assertListShows polls that fragment's adapter until some row
 * contains the title. The artist page is first waited on until it has all eight rows.
 */
package com.talmera.android.client.profile.discography2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.android.client.profile.models.SubtitledView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 12: an artist's discography, opened from the top songs' section title of the artist's page:
 * one tab per format the artist has released, then all songs, each listing its releases.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DiscographyFragmentTest extends SignedInHost {

    @Test
    public void opensDiscographyByFormat() throws Exception {
        ArtistProfileFragment page = openArtist("ar1");

        // The top songs' section title opens the discography on its songs tab.
        View topSongs = page.adapter.getView(1, null, (ViewGroup) page.getView());
        ((SubtitledView) topSongs).getSubTitle().performClick();
        DiscographyFragment discography = SignedInHost.waitForPage(main, DiscographyFragment.class);
        AppHost.run(500);

        // One tab per format the artist has released, then all songs.
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < discography.viewPager.getAdapter().getCount(); i++) {
            tabs.add(discography.viewPager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("ALBUMS", "COMPILATIONS", "EPS", "SONGS"), tabs);
        // SONGS is at index 3, and the discography opens on that tab.
        assertEquals(3, discography.viewPager.getCurrentItem());
        assertListShows(discography, 3, "Windows");
        assertListShows(discography, 3, "First Light");

        // Switching tabs lets each tab's fragment be made. Until then getPageFragment may give
        // null or a list with no adapter, which assertListShows waits out.
        discography.viewPager.setCurrentItem(0);
        assertListShows(discography, 0, "Harbour Lights");
        discography.viewPager.setCurrentItem(1);
        assertListShows(discography, 1, "Harbour Lights (Live)");
        discography.viewPager.setCurrentItem(2);
        assertListShows(discography, 2, "Lantern Songs");

        // Back from a page opened over it, the discography shows again.
        SignedInHost.openPage(main, AlbumFragment.class, "al1");
        main.onBackPressed();
        SignedInHost.waitForPage(main, DiscographyFragment.class);
        assertListShows(discography, 2, "Lantern Songs");
    }

    private void assertListShows(DiscographyFragment discography, int tab, String title) throws Exception {
        SignedInHost.waitUntil(() -> {
            DiscographyListFragment<?> list = (DiscographyListFragment<?>) discography.getPageFragment(tab);
            // A page not made yet, or a list not yet given its adapter, counts as not ready rather
            // than a failure.
            if (list == null || list.adapter == null) {
                return false;
            }

            for (int i = 0; i < list.adapter.getCount(); i++) {
                // Each row is built fresh and searched for the title. Any row that has it ends the
                // wait.
                if (SignedInHost.findText(list.adapter.getView(i, null, list.listView), title) != null) {
                    return true;
                }
            }
            return false;
        }, 10000);
    }

    private ArtistProfileFragment openArtist(String id) throws Exception {
        final ArtistProfileFragment page = SignedInHost.openPage(main, ArtistProfileFragment.class, id);
        // Eight rows means the page is fully loaded, so row 1 is the first top song.
        SignedInHost.waitUntil(() -> page.adapter != null && page.adapter.getCount() == 8, 10000);
        return page;
    }
}
