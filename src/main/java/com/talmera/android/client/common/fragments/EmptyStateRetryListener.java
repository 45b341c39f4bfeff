/*
 * Click handler for the empty state's error retry button. It switches the layout back to its
 * loading state, then asks the owning list fragment to load again.
 */
package com.talmera.android.client.common.fragments;

import android.view.View;

class EmptyStateRetryListener implements View.OnClickListener {

    final PaginatedListFragment fragment;

    EmptyStateRetryListener(PaginatedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.emptyState.showLoadingState();
        fragment.retryLoad();
    }

}
