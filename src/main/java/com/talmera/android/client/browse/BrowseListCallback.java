/*
 * Serves as the adapter's append listener for every browse list. Only onAppendRequested acts: it
 * shows list loading in the fragment's empty state and then asks the fragment for the next page.
 * The other append events are ignored.
 */
package com.talmera.android.client.browse;

import com.talmera.android.client.common.adapters.AppendListener;
import com.talmera.android.client.common.util.AppLog;

class BrowseListCallback implements AppendListener {

    final BrowseListFragment fragment;

    BrowseListCallback(BrowseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAppendRequested() {
        // fragment has type BrowseListFragment, so this reads that class's instance TAG, not the
        // static TAG a subclass declares.
        AppLog.log(false, fragment.TAG, "onUpdateNeeded");
        // The loading indicator is shown before the request is started.
        fragment.emptyState.showListLoading();
        fragment.requestNextPage();
    }

    @Override
    public void onAppendStarted() {
    }

    @Override
    public void onAppendFailed() {
    }

    @Override
    public void onAppendFinished() {
    }

    @Override
    public void onKeepOnAppendingChanged(boolean keepOnAppending) {
    }
}
