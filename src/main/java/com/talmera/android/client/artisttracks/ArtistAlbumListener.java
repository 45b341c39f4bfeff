/*
 * Receives the album request result for an ArtistAlbumsFragment and reports each outcome to its
 * checkIfDataIsComplete, which counts returns. A success appends the response's items to the
 * fragment's albums list; a network failure counts as a failed but non-fatal return, so tracks can
 * still be shown once every request is back; any other failure, or a null response, is reported as
 * a main-data failure, which puts the page in its error state.
 */
package com.talmera.android.client.artisttracks;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

@SuppressWarnings("unchecked")
class ArtistAlbumListener extends RetryingRequestListener {

    final ArtistAlbumsFragment owner;

    ArtistAlbumListener(ArtistAlbumsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(Object response) {
        onResponse((MultitypeResponse) response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        super.onRequestFailure(error);

        // A cancelled request is only logged and never reported, so it adds nothing to the
        // fragment's return count.
        if (error != null && error instanceof com.octo.android.robospice.exception.RequestCancelledException) {
            Log.w(owner.getClassName(), "ArtistAlbumListener - onRequestFailure - Cancelled request to fetch getArtistAlbums().");
        } else if (error != null && error instanceof com.octo.android.robospice.exception.NetworkException) {
            Log.e(owner.getClassName(), "ArtistAlbumListener - onRequestFailure - Failure loading the getArtistAlbums() API:\n" + Log.getStackTraceString(error));
            owner.checkIfDataIsComplete(false, false);
        } else {
            Log.e(owner.getClassName(), "ArtistAlbumListener - onRequestFailure - Failure loading the getArtistAlbums() API:\n" + Log.getStackTraceString(error));
            owner.checkIfDataIsComplete(false, true);
        }
    }

    public void onResponse(MultitypeResponse response) {
        AppLog.log(false, owner.getClassName(), "ArtistAlbumListener - onRequestSuccess");

        if (response != null) {
            List<MultiType> data = response.getData();
            if (data != null && !data.isEmpty()) {
                owner.albums.addAll(data);
            }
            // Reported as success even when the data list is empty or null.
            owner.checkIfDataIsComplete(true, false);
        } else {
            owner.checkIfDataIsComplete(false, true);
        }
    }
}
