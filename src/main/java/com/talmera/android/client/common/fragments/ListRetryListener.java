/*
 * Click handler for the list's in-line retry control, which handleError shows once some items have
 * loaded; it delegates to retryPagination.
 */
package com.talmera.android.client.common.fragments;

import android.view.View;

class ListRetryListener implements View.OnClickListener {

    final PaginatedListFragment fragment;

    ListRetryListener(PaginatedListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.retryPagination();
    }
}
