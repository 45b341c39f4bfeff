/*
 * Handles each page of playlist tracks. On success it adds the page to the adapter and requests
 * the next page while the adapter allows it. On failure it logs the error and tells the scroll
 * callback.
 */
package com.talmera.android.client.playlist.adapter;

import android.util.Log;

import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

class TracksRequestListener extends RetryingRequestListener {

    final PlaylistTrackAdapter adapter;

    TracksRequestListener(PlaylistTrackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRequestSuccess(Object object) {
        TracksResponse response = (TracksResponse)object;
        onTracksLoaded(response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        super.onRequestFailure(error);

        Log.e(PlaylistTrackAdapter.TAG, Log.getStackTraceString(error));

        if (adapter.callback != null) {
            adapter.callback.onLoadFailed();
        }
    }

    public void onTracksLoaded(TracksResponse response) {
        // Reset appending
        adapter.setAppending(false);

        List<Track> items = response.getData();
        // Raised before the next request is built, so that request's offset follows this page. For
        // example, 200 loaded plus a page of 200 gives an offset of 400.
        adapter.loadedCount += items.size();

        adapter.onItemsLoaded(items);

        if (adapter.appendListener != null) {
            adapter.appendListener.onAppendFinished();
        }

        // Fetches page after page until shouldLoadMoreData is false, then reports completion.
        if (adapter.shouldLoadMoreData()) {
            adapter.setAppending(true);
            adapter.findViews();
        } else {
            if (adapter.callback != null) {
                adapter.callback.onLoadComplete();
            }
        }
    }
}
