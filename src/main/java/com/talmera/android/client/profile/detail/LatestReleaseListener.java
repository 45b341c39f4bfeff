/*
 * Stores an artist's latest-release album list on the profile fragment's artist model and reports
 * (true, false), logging the first album's id, title and type along the way. A failed request
 * reports (false, false).
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

class LatestReleaseListener extends RetryingRequestListener<AlbumsResponse> {
    final ArtistProfileFragment fragment;

    LatestReleaseListener(ArtistProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(AlbumsResponse result) {
        handleLatestRelease(result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Log.e(ArtistProfileFragment.TAG, "Failure loading the Latest Release API."+Log.getStackTraceString(requestError));
        fragment.checkIfDataIsComplete(false, false);
    }

    public void handleLatestRelease(AlbumsResponse result)
    {
        List<Album> albums = result.getData();
        // The logging reads element 0, so it is guarded by the size check. An empty non-null list
        // is still stored below.
        if (albums != null && albums.size() > 0) {
            AppLog.log(false, ArtistProfileFragment.TAG, "album.id: "+albums.get(0).getId());
            AppLog.log(false, ArtistProfileFragment.TAG, "album.title: "+albums.get(0).getTitle());
            AppLog.log(false, ArtistProfileFragment.TAG, "album.type: "+albums.get(0).getType());
        }
        // A null list leaves the existing albums untouched but still reports success, so the
        // completion check counts this request as returned either way.
        if (albums != null) {
            fragment.artist.setAlbums(albums);
        }
        fragment.checkIfDataIsComplete(true, false);
    }

}
