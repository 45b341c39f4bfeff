/*
 * Adapter callback bridge for pagination. When the adapter asks for more, the list shows its
 * loading row and the fragment requests the next page. The other callbacks switch between the list
 * and no-content views, or reload.
 */
package com.talmera.android.client.common.fragments;

import android.view.View;

import com.talmera.android.client.common.adapters.AppendListener;
import com.talmera.android.client.common.util.AppLog;

public class PaginationAdapterListener implements AppendListener {

    final PaginatedListFragment fragment;

    protected PaginationAdapterListener(PaginatedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAppendRequested() {
        fragment.emptyState.showListLoading();
        fragment.requestNextPage();
    }

    @Override
    public void onAppendStarted() {
        fragment.listView.setVisibility(View.GONE);
        // Hides the list while reloadData runs. removeNoContentView, called on finish, makes the
        // list visible again only if a no-content view was present.
        fragment.reloadData();
    }

    @Override
    public void onAppendFinished() {
        fragment.removeNoContentView();
    }

    @Override
    public void onAppendFailed() {
        AppLog.a(false, fragment.getClassName(), "paginationListAdapterListener - onUpdateFinished");
        fragment.showNoContent();
    }

    @Override
    public void onKeepOnAppendingChanged(boolean isKeepOnAppending) {

    }
}
