/*
 * First step of the offline search: passes the stored tracks to LocalSearch, which then asks for
 * albums.
 */
package com.talmera.android.client.search;

import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * The tracks stored on the device, for the offline search; a failed read counts as none stored,
 * so the search goes on.
 */
class LocalTracksListener extends RetryingRequestListener<TracksResponse> {
    private final LocalSearch search;

    LocalTracksListener(LocalSearch search) {
        this.search = search;
    }

    @Override
    public void onRequestSuccess(TracksResponse response) {
        // A null response is also treated as no tracks.
        search.onTracksLoaded(response != null ? response.getData() : null);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        // Passing null instead of stopping lets LocalSearch go on to the album step.
        search.onTracksLoaded(null);
    }
}
