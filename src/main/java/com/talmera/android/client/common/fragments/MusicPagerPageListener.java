/*
 * Keeps each newly shown page of the music pager in step with the pager's shared sort and filter,
 * then refreshes it and records a screen-view impression. On each selection it stores the index on
 * the pager fragment and applies the settings, using the change variants only where the page
 * differs. It then closes the filter overlay and rebuilds the options menu. Scroll callbacks are
 * ignored.
 */
package com.talmera.android.client.common.fragments;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.toolbox.core.models.event.Event.EventType;
import com.talmera.androidsdk.toolbox.core.models.event.Event.TargetType;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;

class MusicPagerPageListener implements OnPageChangeListener {

    final MyMusicPagerFragment fragment;

    MusicPagerPageListener(MyMusicPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(final int position) {
        AppLog.a(false, MyMusicPagerFragment.TAG, "onPageSelected: " + position);
        fragment.setCurrentPageIndex(position);
        SelectableListFragment mmPageFragment = (SelectableListFragment) fragment.getPageFragment(position);
        if (mmPageFragment != null) {

            // Pages that were not visible during the last sort or filter change still hold the old
            // values, so only those pages go through the change variants.
            if (mmPageFragment.getSortOption() != fragment.sortOption) {
                mmPageFragment.changeSortOption(fragment.sortOption);
            } else {
                mmPageFragment.setSortOption(fragment.sortOption);
            }

            // getFilterOption must return non-null here, because equals is called on its result.
            if (!mmPageFragment.getFilterOption().equals(fragment.filterOption)) {
                mmPageFragment.changeFilterOption(fragment.filterOption);
            } else {
                mmPageFragment.setFilterOption(fragment.filterOption);
            }

            mmPageFragment.refreshDataIfNeeded();
            fragment.closeFilterIfOpen();

            // A page without a title records no impression.
            String listTitle = mmPageFragment.getListTitle();
            if (listTitle != null) {
                ImpressionEvent event = new ImpressionEvent(EventType.SCREEN_VIEW, TargetType.SCREEN, listTitle, null);
                EventTracker.getInstance().recordEvent(event);
            }
        }

        // Runs even when no page fragment is found, so onPrepareOptionsMenu recomputes the filter
        // item's visibility for the new page.
        fragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                  final int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // do nothing
    }
}
