/*
 * Stores an artist's similar artists on the profile fragment's artist model and reports (true,
 * false), or reports (false, false) when the request fails.
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;

import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

class SimilarArtistListener extends RetryingRequestListener<ArtistResponse> {
    final ArtistProfileFragment fragment;
    SimilarArtistListener(ArtistProfileFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onRequestSuccess(ArtistResponse result) {
        handleSimilarArtists(result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Log.e(ArtistProfileFragment.TAG, "Failure loading the Similar Artist API."+Log.getStackTraceString(requestError));
        fragment.checkIfDataIsComplete(false, false);
    }

    public void handleSimilarArtists(ArtistResponse result)
    {
        List<Artist> artists = result.getData();
        // Don't store an empty set of similar artists
        if (artists != null && !artists.isEmpty()) {
            // A null list is skipped along with an empty one, leaving any earlier similar artists
            // in place. Completion is reported in every case, so the request always counts as
            // returned.
            fragment.artist.setArtists(result.getData());
        }
        fragment.checkIfDataIsComplete(true, false);
    }
}
