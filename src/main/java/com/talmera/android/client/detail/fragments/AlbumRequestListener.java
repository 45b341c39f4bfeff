/*
 * Handles the single-album response for AlbumFragment. A loaded album becomes the fragment's
 * container and the page is redrawn from it; a response without an album shows the error state.
 */
package com.talmera.android.client.detail.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.talmera.android.client.album.adapters.AlbumTracksAdapter;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;

/**
 * Shows the album once it is loaded; it keeps the tracks that may have arrived before it.
 */
class AlbumRequestListener extends RetryingRequestListener<SingleAlbumResponse> {

    final AlbumFragment fragment;

    AlbumRequestListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(SingleAlbumResponse response) {
        Album album = response.getData();
        if (album != null) {
            // Tracks that the page's own paging fetched before the album arrived are copied onto
            // the album, so the loaded object does not replace the list that is already shown.
            if (fragment.tracks != null && !fragment.tracks.isEmpty()) {
                album.setTracksList(new ArrayList<Track>(fragment.tracks));
            }
            // shell is cleared because the fragment now holds the full object rather than a
            // reference.
            fragment.trackGroup = album;
            fragment.shell = false;
            ((AlbumTracksAdapter) fragment.adapter).setAlbum(album);
            fragment.populateContent();
            fragment.setContentState(true, false);
        } else {
            // A successful response with no album counts as a failure: (false, true) shows the
            // error state with its retry button.
            fragment.setContentState(false, true);
        }
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        // An album already shown stays; with none the error state offers to retry.
        fragment.setContentState(false, fragment.trackGroup == null);
    }
}
