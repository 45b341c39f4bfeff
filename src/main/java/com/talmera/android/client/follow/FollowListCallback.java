/*
 * Handles each page of the follow list that FollowListAdapter requests, updating the adapter's
 * paging state and its list. A response whose code isn't OK goes through onRequestFailure, so a
 * rejected reply and a network failure end the same way: appending stops, and with an empty list
 * the append listener hears onAppendFailed.
 */
package com.talmera.android.client.follow;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Relationship;
import com.talmera.androidsdk.model.follow.FollowResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

class FollowListCallback extends RetryingRequestListener<FollowResponse> {
    final FollowListAdapter adapter;

    FollowListCallback(FollowListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRequestSuccess(FollowResponse result) {
        handleResponse(result);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        super.onRequestFailure(spiceException);

        Log.e(FollowListAdapter.TAG, "Failed to get follow list", spiceException);

        // Appending is cleared so another page can be requested later.
        adapter.appendListener.onAppendFinished();
        adapter.setAppending(false);
        if (adapter.relationships.size() == 0 && adapter.appendListener != null) {
            adapter.appendListener.onAppendFailed();
        }
    }

    public void handleResponse(FollowResponse response) {
        // A non-OK code runs the failure path and stops processing of the same
        // response.
        if (!response.getCode().equals("OK")) {
            onRequestFailure(new SpiceException(response.getCode()));
            return;
        }

        adapter.appendListener.onAppendFinished();
        adapter.setAppending(false);
        // The total reported by the server decides below whether more pages are fetched.
        adapter.setTotalCount(response.getInfo().getTotal());
        AppLog.log(false, FollowListAdapter.TAG, "\t total: " + response.getInfo().getTotal());
        List<Relationship> items = response.getData();
        if (items != null && items.size() > 0) {
            adapter.appendListener.onAppendFinished();
            // loadedCount grows by the page size so the next findViews asks for the following
            // offset.
            adapter.loadedCount += items.size();
            adapter.onItemsLoaded(items);
            adapter.notifyDataSetChanged();
            // E.g. with a total of 45, appending continues after 40 rows and stops after 45.
            if (adapter.totalCount <= adapter.relationships.size()) {
                adapter.setKeepOnAppending(false);
            } else {
                adapter.setKeepOnAppending(true);
            }
        } else {
            // An empty page ends paging; if no rows exist at all, it counts as a failure.
            adapter.setKeepOnAppending(false);
            if (adapter.relationships.size() == 0 && adapter.appendListener != null) {
                adapter.appendListener.onAppendFailed();
            }
        }
    }
}
