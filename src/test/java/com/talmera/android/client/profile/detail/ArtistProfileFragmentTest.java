package com.talmera.android.client.profile.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.profile.discography2.DiscographyFragment;
import com.talmera.androidsdk.model.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 12: an artist's page, opened as a link to it opens it: its latest release, top songs,
 * essentials, editorial playlists and similar artists; its bio behind the header. A single-track
 * latest release opens the discography on its singles tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ArtistProfileFragmentTest extends SignedInHost {

    @Test
    public void showsSectionsAndBio() throws Exception {
        ArtistProfileFragment page = openArtist("ar1");

        assertEquals("The Lanterns", page.nameText.getText().toString());
        List<String> rows = rowTexts(page);
        assertEquals(8, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Latest Release | Harbour Lights (Live) | 2014"));
        // The three most played songs, most played first.
        assertTrue(rows.get(1), rows.get(1).startsWith("Top Songs | Windows |"));
        assertTrue(rows.get(2), rows.get(2).startsWith("Home Again |"));
        assertTrue(rows.get(3), rows.get(3).startsWith("Candle Smoke |"));
        assertTrue(rows.get(4), rows.get(4).contains("Essentials | Harbour Lights | 2013"));
        assertTrue(rows.get(5), rows.get(5).startsWith("Rock Essentials | Night Owl Radio"));
        assertTrue(rows.get(6), rows.get(6).startsWith("Crate Finds | The Crate Diggers"));
        assertTrue(rows.get(7), rows.get(7).startsWith("Copper Wolves"));

        // The header opens the artist's bio.
        page.profileImage.performClick();
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof ArtistBioFragment, 5000);
        View bio = SignedInHost.shownPage(main).getView();
        SignedInHost.waitUntil(() -> SignedInHost.showsText(bio, "four-piece rock band from a harbour town"), 10000);
    }

    @Test
    public void aSingleOpensTheDiscographysSinglesTab() throws Exception {
        // Copper Wolves have an LP and a single, so their tabs are albums, singles and songs.
        ArtistProfileFragment page = openArtist("ar2");
        Album single = new Album();
        single.setTotalTracks(1);
        new DiscographyClickListener(page).onAlbumClick(single);
        DiscographyFragment discography = SignedInHost.waitForPage(main, DiscographyFragment.class);
        ViewPager tabs = (ViewPager) discography.getView().findViewById(R.id.discography_view_pager);
        assertEquals("SINGLES", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()).toString());
    }

    private ArtistProfileFragment openArtist(String id) throws Exception {
        final ArtistProfileFragment page = SignedInHost.openPage(main, ArtistProfileFragment.class, id);
        SignedInHost.waitUntil(() -> page.isLoaded.get(), 10000);
        return page;
    }

    /** The texts each row of the page's list shows, in order. */
    static List<String> rowTexts(BaseUserProfileFragment<?, ?> page) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < page.adapter.getCount(); i++) {
            StringBuilder out = new StringBuilder();
            collect(page.adapter.getView(i, null, page.listView.getWrappedList()), out);
            texts.add(out.toString());
        }
        return texts;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
