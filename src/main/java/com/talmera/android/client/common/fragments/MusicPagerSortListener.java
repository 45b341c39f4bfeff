/*
 * Applies a sort chosen in the header to the pager fragment and its visible page. It mirrors the
 * filter listener with the roles swapped: the filter is set, the sort goes through
 * changeSortOption, and refreshDataIfNeeded follows.
 */
package com.talmera.android.client.common.fragments;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.SortChangeListener;
import com.talmera.androidsdk.SortOrder;

/** sort change listener */
class MusicPagerSortListener implements SortChangeListener {

    final MyMusicPagerFragment fragment;

    MusicPagerSortListener(MyMusicPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSortChanged(SortOrder sortOption) {
        AppLog.a(false, MyMusicPagerFragment.TAG, "onSortOptionChosen: " + sortOption.name());
        // Saved on the pager even when no page is found, so later page selections and
        // onSaveInstanceState use it.
        fragment.sortOption = sortOption;
        SelectableListFragment mmPageFragment = (SelectableListFragment) fragment.getPageFragment(fragment.viewPager.getCurrentItem());
        if (mmPageFragment != null) {
            fragment.lifecycleHelper.reset();
            mmPageFragment.setFilterOption(fragment.filterOption);
            mmPageFragment.changeSortOption(sortOption);
            mmPageFragment.refreshDataIfNeeded();
        }
        fragment.closeFilterIfOpen();
    }

}
