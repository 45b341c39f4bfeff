/*
 * Keeps at most the first three top tracks on the profile fragment's artist model and reports
 * (true, false). A failed request reports (false, false).
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;

import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class TopSongsListener extends RetryingRequestListener<TracksResponse> {
    final ArtistProfileFragment fragment;

    TopSongsListener(ArtistProfileFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onRequestSuccess(TracksResponse result) {
        handleTopSongs(result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Log.e(ArtistProfileFragment.TAG, "Failure loading the Top Songs API."+Log.getStackTraceString(requestError));
        fragment.checkIfDataIsComplete(false, false);
    }

    public void handleTopSongs(TracksResponse result)
    {
        // For example, seven tracks keep indices 0 to 2, and two tracks are stored whole. Null or
        // empty data leaves the existing tracks untouched. subList returns a view backed by the
        // response list, not a copy.
        if (result.getData() != null && result.getData().size() > 3) {
            fragment.artist.setTracks(result.getData().subList(0, 3));
        } else if (result.getData() != null && result.getData().size()>0) {
            fragment.artist.setTracks(result.getData());
        }
        fragment.checkIfDataIsComplete(true, false);
    }

}
