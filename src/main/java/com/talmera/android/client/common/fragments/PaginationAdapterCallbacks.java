/*
 * Routes the list adapter's paging callbacks into the owning selectable list fragment, turning
 * each one into empty-state, reload or no-content changes there. The keep-appending toggle is
 * reused to move the selection count.
 */
package com.talmera.android.client.common.fragments;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;

class PaginationAdapterCallbacks implements SelectableListAppendListener {
    final SelectableListFragment owner;

    PaginationAdapterCallbacks(SelectableListFragment selectableListFragment) {
        owner = selectableListFragment;
    }

    @Override
    public void onAppendRequested() {
        owner.emptyState.resetEmptyState();
        owner.requestNextPage();
    }

    @Override
    public void onAppendStarted() {
        owner.listView.setVisibility(View.GONE);
        owner.reloadData();
    }

    @Override
    public void onAppendFinished() {
        owner.removeNoContentView();
    }

    @Override
    public void onAppendFailed() {
        AppLog.log(false, owner.getClassName(), "paginationListAdapterListener - onUpdateFinished");
        owner.showNoContent();
    }

    @Override
    public void onKeepOnAppendingChanged(boolean isChecked) {
        AppLog.log(false, owner.getClassName(), "paginationListAdapterListener - onDeletedSelected: " + isChecked);
        // True counts one more selected row and false one fewer; the fragment never lets the count
        // drop below zero.
        owner.updateSelectionCount(isChecked);
    }
}
