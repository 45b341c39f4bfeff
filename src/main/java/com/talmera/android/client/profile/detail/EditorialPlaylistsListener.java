/*
 * Writes an artist's editorial playlists and their total count into the profile fragment's artist
 * model, then reports (true, false). A failed request reports (false, false). That differs from
 * the (false, true) sent by the main artist lookup.
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;

import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Receives the editorial playlists for an artist
 */
class EditorialPlaylistsListener extends RetryingRequestListener<PlaylistsResponse> {
    final ArtistProfileFragment fragment;

    EditorialPlaylistsListener(ArtistProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(PlaylistsResponse result) {
        handlePlaylists(result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Log.e(ArtistProfileFragment.TAG, "Failure loading the Editorial Playlist API."+Log.getStackTraceString(requestError));
        fragment.checkIfDataIsComplete(false, false);
    }

    public void handlePlaylists(PlaylistsResponse result)
    {
        // Requires result, result.getInfo() and a usable data list. None of them is null-checked
        // before the model is updated.
        fragment.artist.setPlaylists(result.getData());
        fragment.artist.setCount(result.getInfo().getCount());

        fragment.checkIfDataIsComplete(true, false);
    }

}
