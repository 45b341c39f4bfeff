/*
 * Receives the result of a subscriber page request and drives UserListAdapter's paging state. On
 * success it clears the appending flag, sets the total, appends the items and tells the adapter's
 * append listener the page finished. On failure it clears both appending and keep-on-appending, so
 * no further page is asked for, and then reports the failure to the same listener.
 */
package com.talmera.android.client.detail.adapters;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.talmera.androidsdk.model.UsersDataResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Appends a page of subscribers to the list; a failed page ends the paging.
 */
class UsersPageListener extends RetryingRequestListener<UsersDataResponse> {

    final UserListAdapter adapter;

    UsersPageListener(UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRequestSuccess(UsersDataResponse response) {
        adapter.setAppending(false);
        adapter.setTotalCount(response.getInfo().getTotal());
        adapter.onItemsLoaded(response.getData());
        if (adapter.appendListener != null) {
            adapter.appendListener.onAppendFinished();
        }
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        adapter.setAppending(false);
        adapter.setKeepOnAppending(false);
        if (adapter.appendListener != null) {
            adapter.appendListener.onAppendFailed();
        }
    }
}
