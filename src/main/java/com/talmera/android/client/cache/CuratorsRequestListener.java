/*
 * Adds fetched curators to the DataLoader's curators list and counts down its latch. The latch is
 * counted down whether the request succeeds or fails.
 */
package com.talmera.android.client.cache;

import com.talmera.androidsdk.model.CuratorResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class CuratorsRequestListener extends RetryingRequestListener {
    final DataLoader loader;

    CuratorsRequestListener(DataLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onRequestSuccess(Object curatorResponse) {
        handleCuratorsResponse((CuratorResponse) curatorResponse);
    }

    public void handleCuratorsResponse(CuratorResponse curatorResponse) {
        loader.curators.addAll(curatorResponse.getData());
        // Counted down only after adding, so the curators are already in the list when the count
        // drops.
        loader.latch.countDown();
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // A failure adds nothing but still counts down, keeping the count in step with the
        // requests.
        loader.latch.countDown();
    }
}
