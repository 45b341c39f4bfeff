/*
 * Forwards a filter choice to the owner fragment in a fixed order: apply the new filter, close the
 * filter view, then let the owner refresh its data if needed. Edit clicks are ignored.
 */
package com.talmera.android.client.artisttracks;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.mymusic.views.FilterListener;
import com.talmera.android.client.mymusic.views.FilterMode;

class FilterSelectListener implements FilterListener {
    final ArtistAlbumsFragment owner;

    FilterSelectListener(ArtistAlbumsFragment owner) {
        this.owner = owner;
    }

    @Override
    // Filter changed
    public void onFilterChanged(FilterMode filter) {
        AppLog.log(false, owner.getClassName(), "onFilterSelected: " + filter.name());
        // Apply new filter
        owner.changeFilterOption(filter);
        // Close filter view
        owner.closeFilterView();
        owner.refreshDataIfNeeded();
    }

    @Override
    public void onEditClicked() {
    }

}
