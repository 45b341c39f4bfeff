/*
 * Receives the follow-list response for a FollowListFragment and turns it into the fragment's list
 * adapter. When the request fails or returns no items, it shows the empty state instead. The
 * adapter takes the fragment's follow type, user id, target type and pagination listener before it
 * is set on listView.
 */
package com.talmera.android.client.follow2;

import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.android.client.follow.FollowListAdapter;
import com.talmera.androidsdk.model.Relationship;
import com.talmera.androidsdk.model.follow.FollowResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

class FollowListRequestListener extends RetryingRequestListener<FollowResponse> {

    final FollowListFragment fragment;

    FollowListRequestListener(FollowListFragment fragment1) {
        fragment = fragment1;
    }

    public void onRequestSuccess(FollowResponse result) {
        populateList(result);
    }

    public void onRequestFailure(SpiceException spiceException) {
        // The base retrying listener handles the failure first, and only then is the error logged
        // and the empty state shown.
        super.onRequestFailure(spiceException);
        Log.e(FollowListFragment.TAG, "Failed to get follow list", spiceException);
        fragment.showEmptyState();
    }

    public void populateList(FollowResponse result) {

        List<Relationship> items = result.getData();

        // A null or zero-length list counts as empty, so no adapter is set and listView keeps its
        // earlier contents.
        if (items == null || items.size() < 1) {
            fragment.showEmptyState();
            return;
        }

        FollowListAdapter listItemsAdapter = new FollowListAdapter(fragment.getActivity(), R.layout.listitem_user, items, fragment.lifecycleHelper);
        listItemsAdapter.setMode(fragment.followType);
        listItemsAdapter.setUserId(fragment.userId);
        listItemsAdapter.setRequestParams(fragment.userType);
        listItemsAdapter.setAppendListener(fragment.paginationListener);
        listItemsAdapter.setTotalCount(result.getInfo().getTotal());
        // The adapter keeps appending only while fewer items are loaded than the reported total.
        // For example, 20 items with a total of 20 stops appending, while 20 of 55 keeps fetching
        // more pages.
        if (items.size() >= result.getInfo().getTotal()) {
            listItemsAdapter.setKeepOnAppending(false);
        } else {
            listItemsAdapter.setKeepOnAppending(true);
        }
        fragment.listView.setAdapter(listItemsAdapter);

    }
}
