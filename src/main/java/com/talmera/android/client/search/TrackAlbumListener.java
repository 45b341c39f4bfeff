/*
 * Receives the song record fetched when a search result is a song, and asks the fragment to open
 * the album that holds it.
 */
package com.talmera.android.client.search;

import com.talmera.androidsdk.model.SingleTrackResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * A song found by a search opens its album, which the song's own record names.
 */
class TrackAlbumListener extends RetryingRequestListener<SingleTrackResponse> {
    private final SearchFragment fragment;

    TrackAlbumListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(SingleTrackResponse response) {
        // A late answer after the fragment has left is dropped.
        if (fragment.isAdded()) {
            fragment.openTrack(response.getData().getAlbumId(), response.getData().getId());
        }
    }
}
