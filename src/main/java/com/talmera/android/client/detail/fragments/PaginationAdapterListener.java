/*
 * Drives the subscribers list's loading footer from the adapter's append events, using the
 * fragment's listView and tagName. A request to append shows the footer. A failed append logs and
 * hides it. Start, finish and keep-appending changes do nothing here.
 */
package com.talmera.android.client.detail.fragments;

import com.talmera.android.client.common.adapters.AppendListener;
import com.talmera.android.client.common.util.AppLog;

class PaginationAdapterListener implements AppendListener {
    final SubscribersFragment fragment;
    PaginationAdapterListener(SubscribersFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override public void onAppendRequested() {
        fragment.listView.showFooter();
    }

    @Override public void onAppendStarted() { /* not needed here */ }
    @Override public void onAppendFinished() { /* not needed here */ }
    @Override public void onKeepOnAppendingChanged(boolean keepOnAppending) { /* not needed here */ }

    @Override public void onAppendFailed() {
        AppLog.log(false, fragment.tagName, "paginationListAdapterListener - onUpdateFinished");

        fragment.listView.hideFooter();
    }
}
