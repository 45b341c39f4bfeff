/*
 * Receives the paged MultiType results that ListLoadMoreListener starts. Success and failure both
 * hide the footer and clear the adapter's appending flag, undoing what onAppendRequested set. Only
 * a non-null successful response adds its data to the list, through addItems.
 */
package com.talmera.android.client.genre.detail;

import android.util.Log;

import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class ListRequestCallback extends RetryingRequestListener<MultitypeResponse> {

    final GenreListFragment fragment;

    ListRequestCallback(GenreListFragment genreViewPagerFragment) {
        fragment = genreViewPagerFragment;
    }

    @Override
    public void onRequestSuccess(MultitypeResponse multitypeResponse) {
        handleResponse(multitypeResponse);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // The base class's failure handling runs before the list state is reset.
        super.onRequestFailure(requestError);
        Log.e(GenreListFragment.TAG, "Failure loading the Genre Editors Pick API." + Log.getStackTraceString(requestError));
        fragment.listView.hideFooter();
        fragment.adapter.setAppending(false);
    }

    /**
     * A null response still resets the footer and the appending flag but adds nothing.
     */
    public void handleResponse(MultitypeResponse multitypeResponse) {
        fragment.listView.hideFooter();
        fragment.adapter.setAppending(false);
        if (multitypeResponse != null) {
            fragment.addItems(multitypeResponse.getData());
        }
    }
}
