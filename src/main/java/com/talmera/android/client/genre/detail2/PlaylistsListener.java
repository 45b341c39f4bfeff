/*
 * Receives the playlists section response for GenreFragment, stores it in the shared genreData and
 * reports success to the completion check. A failure reports false, so this one of the four
 * section requests is counted either way.
 */
package com.talmera.android.client.genre.detail2;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class PlaylistsListener extends RetryingRequestListener<PlaylistsResponse> {

    final GenreFragment fragment;

    PlaylistsListener(GenreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(PlaylistsResponse response) {

        handlePlaylists(response);

    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        super.onRequestFailure(spiceException);
        Log.e(GenreFragment.TAG, "Failure loading the Genre Editors Pick API." + Log.getStackTraceString(spiceException));
        fragment.checkIfDataIsComplete(false, false);
    }

    public void handlePlaylists(PlaylistsResponse response) {
        AppLog.log(false, GenreFragment.TAG, "onRequestSuccess");
        // Besides feeding the playlists row, this stored response decides in
        // GenreFragment.loadData whether restored data counts as complete without new section
        // requests.
        fragment.genreData.setPlaylistsResponse(response);
        fragment.checkIfDataIsComplete(true, false);
    }

}
