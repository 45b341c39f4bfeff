/*
 * Handles the outcome of the owner fragment's track request, working only on state held by that
 * owner. On success, a non-empty response is appended to the owner's track list, and the total it
 * reports is stored. On failure, the error is logged and the owner's list and retry views are
 * restored. A non-null response or a non-cancel failure clears the adapter's appending flag, and
 * both success paths end by asking the owner to re-check completeness.
 */
package com.talmera.android.client.artisttracks;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

/**
 * Receives the result of the artist tracks request for its owning fragment and updates the owner's
 * adapter, track list and completion state.
 */
class ArtistTracksListener extends RetryingRequestListener {
    final ArtistAlbumsFragment owner;

    ArtistTracksListener(ArtistAlbumsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(Object o) {
        // Assumes the request yields a MultitypeResponse; any other result type throws
        // ClassCastException here.
        handleResponse((MultitypeResponse) o);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // A cancellation is only logged as a warning, so the adapter, completion state and retry
        // views stay as they were.
        if (spiceException != null && spiceException instanceof RequestCancelledException) {
            Log.w(owner.getClassName(), "ArtistTracksListener - onRequestFailure - Cancelled request to fetch getArtistTracks().");
        } else {
            Log.e(owner.getClassName(), "ArtistTracksListener - onRequestFailure - Failure loading the getArtistTracks() API:\n" + Log.getStackTraceString(spiceException));
            owner.adapter.setAppending(false);
            // Completion is re-checked only when the owner's view is not being reused, and it is
            // reported as unsuccessful.
            if (!owner.getViewReusable()) {
                owner.checkIfDataIsComplete(false, false);
            }
            // The retry control is shown only when the main call has not failed.
            if (!owner.mainCallFailed) {
                owner.emptyState.showListView();
                owner.emptyState.showListRetry();
            }
        }
    }

    // Handles the success.
    public void handleResponse(MultitypeResponse response) {
        AppLog.log(false, owner.getClassName(), "ArtistTracksListener - onRequestSuccess");
        if (response != null) {

            owner.adapter.setAppending(false);
            List content = response.getData();
            // Null or empty data leaves the tracks and albumOffset untouched, but completion is
            // still re-checked as a success.
            if (content != null && !content.isEmpty()) {
                AppLog.log(false, owner.getClassName(), "\t Appending data.size(): " + content.size());
                // Set the content.
                owner.tracks.addAll(content);
                // Keep the total reported by the response.
                owner.albumOffset = response.getInfo().getTotal();
            }
            // Check and propagate data changes to the screen.
            owner.checkIfDataIsComplete(true, false);
        } else {
            // A null response is reported to the owner as a failed load, and the adapter's
            // appending flag is left unchanged.
            owner.checkIfDataIsComplete(false, false);
        }
    }

}
