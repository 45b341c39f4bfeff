/*
 * Shows listView's loading footer when the adapter requests or starts appending a page, and hides
 * it when appending fails. Finished appends and keep-appending changes are ignored.
 */
package com.talmera.android.client.follow2;

import com.talmera.android.client.common.adapters.AppendListener;
import com.talmera.android.client.common.util.AppLog;

class FollowPaginationListener implements AppendListener {

    final FollowListFragment fragment;

    FollowPaginationListener(FollowListFragment fragment1) {
        fragment = fragment1;
    }

    public void onAppendFinished() {
    }

    public void onAppendRequested() {
        fragment.listView.showFooter();
    }

    public void onKeepOnAppendingChanged(boolean isKeep) {
    }

    public void onAppendStarted() {
        // Shows the loading footer when a further page starts loading.
        fragment.listView.showFooter();
    }

    public void onAppendFailed() {
        AppLog.log(false, FollowListFragment.TAG, "paginationListAdapterListener - onUpdateFinished");
        // Failure is the only case that hides the footer here; a finished append leaves it as it
        // is.
        fragment.listView.hideFooter();
    }
}
