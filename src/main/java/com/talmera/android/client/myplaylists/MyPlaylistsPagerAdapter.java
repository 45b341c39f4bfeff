/*
 * Supplies the My Playlists tabs to the pager. Position 0 is MyPlaylistsListFragment and any other
 * position is MySubscribedPlaylistsFragment, each given the sort and filter options passed to the
 * constructor. The tab count and titles come from one string array, so that array's length decides
 * how many pages exist.
 */
package com.talmera.android.client.myplaylists;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.SelectableListFragment;
import com.talmera.android.client.mymusic.views.FilterMode;
import com.talmera.androidsdk.SortOrder;

import java.util.Locale;

/**
 * The tabs of My Playlists: the user's own playlists, then those subscribed to. A tab starts with
 * the pager's sort and filter choice.
 */
class MyPlaylistsPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final SortOrder sortOption;
    private final FilterMode filterOption;

    MyPlaylistsPagerAdapter(Context context, FragmentManager fm, SortOrder sortOption, FilterMode filterOption) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.my_playlists_titles);
        this.sortOption = sortOption;
        this.filterOption = filterOption;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for a position, so a
        // tab receives these options only when it is first created.
        SelectableListFragment fragment = position == 0 ? new MyPlaylistsListFragment() : new MySubscribedPlaylistsFragment();
        fragment.setSortOption(sortOption);
        fragment.setFilterOption(filterOption);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A fixed US locale keeps the uppercase title the same whatever the device language.
        return titles[position].toUpperCase(Locale.US);
    }
}
