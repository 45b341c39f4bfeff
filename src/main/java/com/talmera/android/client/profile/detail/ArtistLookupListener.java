/*
 * Takes a single-artist response and copies the artist into the owning ArtistProfileFragment: into
 * its artist model, its share object and its follow counts. It then calls checkIfDataIsComplete.
 * Success passes (true, false). A failed request, a null response or a missing artist passes
 * (false, true). A silent instance makes the same updates but never calls checkIfDataIsComplete.
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.toolbox.core.models.artist.SingleArtistResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class ArtistLookupListener extends RetryingRequestListener<SingleArtistResponse> {
    final ArtistProfileFragment fragment;
    /**
     * Only the two-argument constructor sets this. Otherwise it stays false, so every outcome is
     * reported.
     */
    private boolean silent;
    @Override
    public void onRequestSuccess(SingleArtistResponse result) {
        handleArtist(result);
    }

    public ArtistLookupListener(ArtistProfileFragment parent) {
        this.fragment = parent;
    }

    public ArtistLookupListener(ArtistProfileFragment parent, boolean silent) {
        this.fragment = parent;
        this.silent = silent;
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Log.e(ArtistProfileFragment.TAG, "Failure loading the Artist API."+Log.getStackTraceString(requestError));
        if (!silent) {
            fragment.checkIfDataIsComplete(false, true);
        }
    }

    /**
     * Called from onRequestSuccess. A null response and a response with null data both return
     * early before touching the fragment, and each is reported exactly like a failed request.
     */
    public void handleArtist(SingleArtistResponse result) {
        AppLog.log(false, ArtistProfileFragment.TAG, "ArtistLookupRequestListener - onRequestSuccess");
        if (result == null) {
            if (!silent) {
                fragment.checkIfDataIsComplete(false, true);
            }
            return;
        }


        final Artist artist = result.getData();
        if (artist == null) {
            if (!silent) {
                fragment.checkIfDataIsComplete(false, true);
            }
            return;
        }

        // The model, share object and counts are all set before the final completion call, so
        // anything that call triggers sees the new artist.
        fragment.artist.setArtist(artist);
        fragment.setShareObject(artist);
        fragment.setFollowCounts(artist.getFollowingCount(), artist.getFollowersCount());
        if (!silent) {
            fragment.checkIfDataIsComplete(true, false);
        }
    }
}
