/*
 * Receives the editors' picks section response for GenreFragment, stores it in the shared
 * genreData and reports to the fragment's completion check. A failure reports false instead, so
 * this one of the four section requests started by loadGenreSections is counted either way.
 */
package com.talmera.android.client.genre.detail2;

import android.util.Log;

import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class EditorsPicksListener extends RetryingRequestListener<MultitypeResponse> {

    final GenreFragment fragment;

    EditorsPicksListener(GenreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(MultitypeResponse response) {

        handleEditorsPicks(response);

    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        super.onRequestFailure(spiceException);
        Log.e(GenreFragment.TAG, "Failure loading the Genre Editors Pick API." + Log.getStackTraceString(spiceException));
        fragment.checkIfDataIsComplete(false, false);
    }

    public void handleEditorsPicks(MultitypeResponse response) {
        // Stored as tracks, which markLoaded lists, at most three, under the editors' picks label.
        fragment.genreData.setTracksResponse(response);
        fragment.checkIfDataIsComplete(true, false);
    }

}
