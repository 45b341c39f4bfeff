/*
 * Builds the tab list for a genre's discover pager from counts in the fetched genre data, adding a
 * tab only when its response reports at least one item. The fixed order of the checks sets each
 * tab's pager position: playlists, new releases, featured, then editor's picks. getItem,
 * getPageTitle and getTabPosition all map between position and tab through this list, so a page's
 * fragment and title come from the tab at that position, not from the raw index.
 */
package com.talmera.android.client.genre.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talmera.android.client.R;
import com.talmera.android.client.genre.detail.EditorsPickFragment;
import com.talmera.android.client.genre.detail.FeaturedFragment;
import com.talmera.android.client.genre.detail.GenreListFragment;
import com.talmera.android.client.genre.detail.NewReleasesFragment;
import com.talmera.android.client.genre.detail.PlaylistsFragment;
import com.talmera.android.client.genre.model.GenreData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the genre page's "Discover"-tab, in other words the pager view containing the
 * playlists, new releases, featured content and editor's picks. The object handles which of these
 * tabs actually get shown, as they're hidden if they don't have any content to show.
 *
 */
public class GenrePagerAdapter extends FragmentPagerAdapter implements com.viewpagerindicator.IconPagerAdapter {

    /**
     * Holds only the tabs that have content, in a fixed order; its size is the page count.
     */
    private ArrayList<GenreTab> tabs;
    private Context             context;
    private List<String>        titles;

    public GenrePagerAdapter(Context context, FragmentManager fm, GenreData genreData) {
        super(fm);
        this.context = context;
        tabs = new ArrayList<GenreTab>();

        // Each count gates one tab. For example, with no playlists but some albums, NEW_RELEASES
        // lands at position 0.
        if (genreData.getPlaylistsResponse().getInfo().getCount() > 0) {
            tabs.add(GenreTab.PLAYLISTS);
        }

        if (genreData.getAlbumsResponse().getInfo().getCount() > 0) {
            tabs.add(GenreTab.NEW_RELEASES);
        }

        // Featured is gated by the artists response and editor's picks by the tracks response.
        if (genreData.getArtistsResponse().getInfo().getCount() > 0) {
            tabs.add(GenreTab.FEATURED);
        }

        if (genreData.getTracksResponse().getInfo().getCount() > 0) {
            tabs.add(GenreTab.EDITORS_PICKS);
        }

        titles = Arrays.asList(context.getResources().getStringArray(R.array.genres_discover_titles));
    }

    /**
     * Returns -1 for a tab that was left out for lack of content, so callers must check before
     * selecting that position.
     */
    public int getTabPosition(GenreTab tab) {
        return tabs.indexOf(tab);
    }
    
    @Override
    public Fragment getItem(int position) {
        // Each GenreTab value has a case, so a new fragment is returned; an enum value without a
        // case would return null.
        GenreListFragment fragment = null;
        switch (tabs.get(position)) {
            case PLAYLISTS:
                fragment = new PlaylistsFragment();
                break;
            case NEW_RELEASES:
                fragment = new NewReleasesFragment();
                break;
            case FEATURED:
                fragment = new FeaturedFragment();
                break;
            case EDITORS_PICKS:
                fragment = new EditorsPickFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int titleIdentifier = 0;

        switch (tabs.get(position)) {
            case PLAYLISTS:
                titleIdentifier = R.string.playlists;
                break;
            case NEW_RELEASES:
                titleIdentifier = R.string.new_releases;
                break;
            case FEATURED:
                titleIdentifier = R.string.featured;
                break;
            case EDITORS_PICKS:
                titleIdentifier = R.string.editors_picks;
                break;
        }

        // Uppercased with the device's default locale, so the casing rules follow that locale.
        return context.getString(titleIdentifier).toUpperCase(Locale.getDefault());
    }

    @Override
    public int getIconResId(int position) {
        return -1;
    }
}
