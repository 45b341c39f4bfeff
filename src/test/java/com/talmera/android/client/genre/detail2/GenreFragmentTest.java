/*
 * Walks a genre page from the Browse tile's first genre row, waiting until its sticky-header
 * section list has ten rows. Each row's title is grouped under its header text, and the result
 * must match the four expected sections (2 + 3 + 3 + 2 = 10 rows). The test then follows the genre
 * and checks the relation on the server, opens the bio from the name and returns with back.
 * Finally it opens a section header into the sections pager, whose current tab must be the second
 * and must list five albums. tab, pagerTabClass and tabRows find the current tab's list by
 * fragment class and unwrap any header adapter around it.
 */
package com.talmera.android.client.genre.detail2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.browse.BrowseHost;
import com.talmera.android.client.genre.detail.DiscographyFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Job 11: a genre's page from the drawer's Browse: its playlists, new releases, featured items and
 * editors' picks, following it, its bio, and all of one section in its tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GenreFragmentTest extends SignedInHost {

    @Test
    public void genrePageFollowBioAndASectionInFull() throws Exception {
        BrowseHost.openTile(main, "GENRES");
        BrowseHost.tapRow(BrowseHost.waitForRows(main, 4), 0);
        // Ten rows is the total of the expected sections below, so the wait ends only when every
        // section has loaded.
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof GenreFragment
                && BrowseHost.sections(main).getAdapter() != null && BrowseHost.sections(main).getAdapter().getCount() == 10, 20000);
        View page = SignedInHost.shownPage(main).getView();
        assertEquals("Rock", ((TextView) page.findViewById(R.id.user_profile_header_name)).getText().toString());
        assertEquals("@rock", ((TextView) page.findViewById(R.id.user_profile_header_subname)).getText().toString());

        // Up to three items of each section, under its header.
        Map<String, List<String>> shown = new LinkedHashMap<String, List<String>>();
        StickyListHeadersListView list = BrowseHost.sections(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The sticky adapter gives each position its header view. Rows whose header text
            // matches go under the same key, and titles keep row order within each list.
            String header = BrowseHost.text(list.getAdapter().getHeaderView(i, null, list.getWrappedList()), R.id.listview_row_user_profile_sticky_title);
            if (!shown.containsKey(header)) {
                shown.put(header, new ArrayList<String>());
            }
            shown.get(header).add(BrowseHost.text(list.getAdapter().getView(i, null, list.getWrappedList()), R.id.multitype_title));
        }
        Map<String, List<String>> expected = new LinkedHashMap<String, List<String>>();
        expected.put("PLAYLISTS", Arrays.asList("Road Trip", "Rock Essentials"));
        expected.put("New Releases", Arrays.asList("Harbour Lights (Live)", "Harbour Lights", "Run With the Pack"));
        expected.put("Featured", Arrays.asList("Rock Essentials", "Harbour Lights", "Run With the Pack"));
        expected.put("Editors' Picks", Arrays.asList("Lantern Songs", "Road Trip"));
        // Map equality ignores key order, but each section's list must match in order.
        assertEquals(expected, shown);

        // Follow.
        Button follow = (Button) page.findViewById(R.id.follow_bar).findViewById(R.id.user_profile_header_follow_btn);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // The relation for eg1 is read from the server on every poll. The button text is then
        // asserted without a wait of its own, right after the server shows the follow.
        SignedInHost.waitUntil(() -> "follows".equals(SignedInHost.get(server, "/api/users/us1/follows/eg1")
                .getAsJsonObject("data").get("relation").getAsString()), 20000);
        assertEquals("Following", follow.getText().toString());

        // The name opens the bio; back returns to the page.
        page.findViewById(R.id.profile_name_wrapper).performClick();
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof GenreBioFragment
                && SignedInHost.showsText(SignedInHost.shownPage(main).getView(), "Guitar-driven music"), 20000);
        View bio = SignedInHost.shownPage(main).getView();
        assertEquals("ROCK", BrowseHost.text(bio, R.id.genre_title));
        assertEquals("@rock", BrowseHost.text(bio, R.id.genre_tag));
        main.onBackPressed();
        // Runs the main thread for a while after back, so the page transition completes before the
        // genre page is checked.
        AppHost.run(1000);
        assertTrue(SignedInHost.shownPage(main) instanceof GenreFragment);
        assertTrue(SignedInHost.showsText(SignedInHost.shownPage(main).getView(), "Rock"));

        // A section's header opens all of it, in its tab among the genre's sections.
        BrowseHost.sectionHeader(main, "New Releases").performClick();
        // Five rows in the tab is more than the three the genre page listed for this section, so
        // this shows the full section.
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof DiscographyFragment
                && tab() != null && tab().getAdapter() != null && tabRows().getCount() == 5, 20000);
        ViewPager pager = (ViewPager) SignedInHost.shownPage(main).getView().findViewById(R.id.discography_view_pager);
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("PLAYLISTS", "NEW RELEASES", "FEATURED", "EDITORS' PICKS"), tabs);
        // Index 1 is the New Releases tab, matching the header that was clicked.
        assertEquals(1, pager.getCurrentItem());
        List<String> albums = new ArrayList<String>();
        for (int i = 0; i < tabRows().getCount(); i++) {
            albums.add(BrowseHost.text(tabRows().getView(i, null, tab()), R.id.multitype_title));
        }
        assertEquals(Arrays.asList("Harbour Lights (Live)", "Harbour Lights", "Run With the Pack", "Iron Howl", "Lantern Songs"), albums);
    }

    /** The list of the tab the genre's sections page shows. */
    private ListView tab() {
        ViewPager pager = (ViewPager) SignedInHost.shownPage(main).getView().findViewById(R.id.discography_view_pager);
        // Returns the list of the first child fragment that has a view and the same class as the
        // pager's current item. It returns null while no such child has a view, which the wait
        // above treats as not ready.
        for (Fragment child : SignedInHost.shownPage(main).getChildFragmentManager().getFragments()) {
            if (child != null && child.getView() != null && child.getClass() == pagerTabClass(pager)) {
                return (ListView) child.getView().findViewById(R.id.content_listview);
            }
        }
        return null;
    }

    private static Class<?> pagerTabClass(ViewPager pager) {
        // The adapter's item at the current index is used only for its class, to match against the
        // child fragments.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass();
    }

    private ListAdapter tabRows() {
        ListAdapter adapter = tab().getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when it has headers or footers.
        // Unwrapping it makes counts and positions refer to content rows only, so the 5 and the
        // titles exclude header rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
