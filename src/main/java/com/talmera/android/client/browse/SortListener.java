/*
 * Links the sort view in ActivityPlaylistsFragment to that fragment. Each sort change sets the new
 * order, refreshes the data if needed, and then closes the filter panel.
 */
package com.talmera.android.client.browse;

import com.talmera.android.client.common.views.SortChangeListener;
import com.talmera.androidsdk.SortOrder;

class SortListener implements SortChangeListener {

    final ActivityPlaylistsFragment fragment;

    SortListener(ActivityPlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSortChanged(SortOrder sortOrder) {
        // The order is stored first so the refresh that follows can use it.
        fragment.changeSortOption(sortOrder);
        fragment.refreshDataIfNeeded();
        fragment.collapseFilterIfOpen();
    }
}
