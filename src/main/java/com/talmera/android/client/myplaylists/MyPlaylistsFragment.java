/*
 * The My Playlists pager screen. It creates its tab adapter once from the inherited sort and
 * filter options, opens on the tab index saved in AppPreferences, and saves the index again on
 * every page change. Each resume shows the app chrome and sets the screen title.
 */
package com.talmera.android.client.myplaylists;

import android.support.v4.app.FragmentPagerAdapter;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.MyMusicPagerFragment;
import com.talmera.android.client.common.model.AppPreferences;

/**
 * My Playlists: the user's own playlists and those subscribed to, as two tabs sharing one sort and
 * filter choice; the last tab shown opens again.
 */
public class MyPlaylistsFragment extends MyMusicPagerFragment {

    private MyPlaylistsPagerAdapter pagerAdapter;

    @Override
    public void onResume() {
        super.onResume();
        showChrome();
        setActivityTitle(getString(R.string.leftpanelitem_myPlaylist));
    }

    @Override
    protected FragmentPagerAdapter createPagerAdapter() {
        // Built lazily and then kept, so later calls return the same adapter with the sort and
        // filter choice it was first given.
        if (pagerAdapter == null) {
            pagerAdapter = new MyPlaylistsPagerAdapter(getActivity(), getChildFragmentManager(), sortOption, filterOption);
        }
        return pagerAdapter;
    }

    @Override
    protected int getStartPageIndex() {
        return AppPreferences.getMyPlaylistTabIndex();
    }

    @Override
    protected void onPageChanged(int pageIndex) {
        AppPreferences.setMyPlaylistTabIndex(pageIndex);
    }
}
