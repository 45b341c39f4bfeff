/*
 * Adds fetched artists to the DataLoader's artists list and counts down its latch. The latch is
 * counted down whether the request succeeds or fails.
 */
package com.talmera.android.client.cache;

import com.talmera.androidsdk.model.ArtistsCollectionResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class ArtistsRequestListener extends RetryingRequestListener {
    final DataLoader loader;

    ArtistsRequestListener(DataLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onRequestSuccess(Object artistsCollectionResponse) {
        handleArtistsResponse((ArtistsCollectionResponse) artistsCollectionResponse);
    }

    public void handleArtistsResponse(ArtistsCollectionResponse artistsCollectionResponse) {
        loader.artists.addAll(artistsCollectionResponse.getData());
        // Counted down only after adding, so the artists are already in the list by the time the
        // count drops.
        loader.latch.countDown();
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // A failure adds nothing but still counts down, so the count still reaches its end when a
        // request fails.
        loader.latch.countDown();
    }
}
