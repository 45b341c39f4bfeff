/*
 * Handles the pager header's filter view. A new filter is stored on the pager fragment and pushed
 * to the visible page, which then refreshes. The edit action closes the filter, hides the player
 * transport and header controls, and puts the visible page into edit mode.
 */
package com.talmera.android.client.common.fragments;

import com.talmera.android.client.mymusic.views.FilterListener;
import com.talmera.android.client.mymusic.views.FilterMode;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

/**
 * filter change listener, also supports "edit" mode.
 */
class MusicPagerFilterListener implements FilterListener {

    final MyMusicPagerFragment fragment;

    MusicPagerFilterListener(MyMusicPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(final FilterMode filterMode) {
        // Stored before the page lookup, so pages selected later receive the filter through
        // MusicPagerPageListener even when no page fragment exists yet.
        fragment.filterOption = filterMode;
        SelectableListFragment mmPageFragment = (SelectableListFragment) fragment.getPageFragment(fragment.viewPager.getCurrentItem());
        if (mmPageFragment != null) {
            fragment.lifecycleHelper.reset();
            mmPageFragment.setSortOption(fragment.sortOption);
            mmPageFragment.changeFilterOption(filterMode);
            mmPageFragment.refreshDataIfNeeded();
        }
        // Runs whether or not a page was found, so the overlay closes after every filter choice.
        fragment.closeFilterIfOpen();
    }

    @Override
    public void onEditClicked() {
        fragment.closeFilterIfOpen();
        ((MainBeatsActivity) fragment.getActivity()).hidePlayerTransportNow();
        fragment.hideHeaderControls();
        ((SelectableListFragment) fragment.getPageFragment(fragment.viewPager.getCurrentItem())).setEditMode(true);
    }

}
