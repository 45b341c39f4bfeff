/*
 * Last step of the offline search: passes the stored playlists to LocalSearch, which then
 * publishes all matches.
 */
package com.talmera.android.client.search;

import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * The playlists stored on the device, for the offline search; a failed read counts as none stored,
 * so the search goes on.
 */
class LocalPlaylistsListener extends RetryingRequestListener<PlaylistsResponse> {
    private final LocalSearch search;

    LocalPlaylistsListener(LocalSearch search) {
        this.search = search;
    }

    @Override
    public void onRequestSuccess(PlaylistsResponse response) {
        // A null response is also treated as no playlists.
        search.onPlaylistsLoaded(response != null ? response.getData() : null);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        // Null still moves the search on to publishing, so songs and albums already matched are
        // shown.
        search.onPlaylistsLoaded(null);
    }
}
