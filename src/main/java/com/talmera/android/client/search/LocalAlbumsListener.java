/*
 * Second step of the offline search: passes the stored albums to LocalSearch, which then asks for
 * playlists.
 */
package com.talmera.android.client.search;

import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * The albums stored on the device, for the offline search; a failed read counts as none stored,
 * so the search goes on.
 */
class LocalAlbumsListener extends RetryingRequestListener<AlbumsResponse> {
    private final LocalSearch search;

    LocalAlbumsListener(LocalSearch search) {
        this.search = search;
    }

    @Override
    public void onRequestSuccess(AlbumsResponse response) {
        // A null response is also treated as no albums.
        search.onAlbumsLoaded(response != null ? response.getData() : null);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        // Passing null instead of stopping lets LocalSearch go on to the playlist step.
        search.onAlbumsLoaded(null);
    }
}
