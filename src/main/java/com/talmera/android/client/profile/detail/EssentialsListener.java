/*
 * Marks each album in an essentials response as essential and stores the list as the artist's
 * related albums, then reports (true, false). A failed request reports (false, false).
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;

import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

class EssentialsListener extends RetryingRequestListener<AlbumsResponse> {

    final ArtistProfileFragment fragment;

    EssentialsListener (ArtistProfileFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onRequestSuccess(AlbumsResponse result) {
        handleEssentials(result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Log.e(ArtistProfileFragment.TAG, "Failure loading the Essentials API."+Log.getStackTraceString(requestError));
        fragment.checkIfDataIsComplete(false, false);
    }

    public void handleEssentials(AlbumsResponse result)
    {
        List<Album> albums = result.getData();
        // A null list skips the store but still reports success. A non-null empty list replaces
        // any related albums with nothing.
        if (albums != null) {
            for (Album album : albums) {
                // The flag is set on the response's own album objects before the list is stored,
                // so the stored albums carry it.
                album.setIsEssential(true);
            }
            fragment.artist.setRelatedAlbums(albums);
        }
        fragment.checkIfDataIsComplete(true, false);
    }
}
