/*
 * Links a section adapter's append callbacks to its list footer. The footer is shown when more
 * rows are requested and hidden when appending fails. The started, finished and keep-on-appending
 * callbacks do nothing, so a finished append leaves the footer as it was.
 */
package com.talmera.android.client.search;

import com.talmera.android.client.common.adapters.AppendListener;
import com.talmera.android.client.common.views.LoadingFooterListView;

class SectionLoadingListener implements AppendListener {
    private final AggregatedSearchFragment fragment;
    private final LoadingFooterListView footerListView;

    SectionLoadingListener(AggregatedSearchFragment fragment, LoadingFooterListView footerListView) {
        this.fragment = fragment;
        this.footerListView = footerListView;
    }
    @Override
    public void onAppendRequested() {
        footerListView.showFooter();
    }

    @Override
    public void onAppendStarted() {

    }

    @Override
    public void onAppendFinished() {

    }

    @Override
    public void onAppendFailed() {
        footerListView.hideFooter();
    }

    @Override
    public void onKeepOnAppendingChanged(boolean keepOnAppending) {

    }
}
