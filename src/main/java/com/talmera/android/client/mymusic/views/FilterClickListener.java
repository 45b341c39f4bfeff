/*
 * Passes clicks on FilterView's edit area to its listener as onEditClicked. Clicks before a
 * listener is set are dropped, and hideEditButton detaches this listener.
 */
package com.talmera.android.client.mymusic.views;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final FilterView filterView;

    FilterClickListener(FilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onClick(View view) {
        // Edit button is clicked
        if (filterView.listener != null) {
            filterView.listener.onEditClicked();
        }
    }
}
