/*
 * Receives the new releases section response for GenreFragment, stores it as the genre's albums
 * and reports success to the completion check, or reports false on failure, so this one of the
 * four section requests is counted either way.
 */
package com.talmera.android.client.genre.detail2;

import android.util.Log;

import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class NewReleasesListener extends RetryingRequestListener<MultitypeResponse> {

    final GenreFragment fragment;

    NewReleasesListener(GenreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(MultitypeResponse response) {

        handleNewReleases(response);

    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        super.onRequestFailure(spiceException);
        Log.e(GenreFragment.TAG, "Failure loading the Genre Editors Pick API." + Log.getStackTraceString(spiceException));
        fragment.checkIfDataIsComplete(false, false);
    }

    public void handleNewReleases(MultitypeResponse response) {
        // Stored as albums, which markLoaded lists, at most three, under the new releases label.
        fragment.genreData.setAlbumsResponse(response);
        fragment.checkIfDataIsComplete(true, false);
    }

}
