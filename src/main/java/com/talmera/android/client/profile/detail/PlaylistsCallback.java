/*
 * Handles the curator playlists request for a CuratorFragment. On success it stores a non-empty
 * playlist list in the fragment's playlists field. Each outcome then calls checkIfDataIsComplete,
 * with true as its first argument on success and false on failure.
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;

import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;

class PlaylistsCallback extends RetryingRequestListener {

    final CuratorFragment fragment;

    PlaylistsCallback(CuratorFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object response) {
        // The response must be a PlaylistsResponse; any other type throws a ClassCastException
        // here.
        handlePlaylists((PlaylistsResponse) response);
    }

    @Override
    public void onRequestFailure(SpiceException requestException) {
        super.onRequestFailure(requestException);
        Log.e(CuratorFragment.tag, "Failure loading the curator's playlists", requestException);
        // Failure is reported with false as its first flag, so the fragment still gets a
        // completion check.
        fragment.checkIfDataIsComplete(false, false);
    }

    public void handlePlaylists(PlaylistsResponse response) {
        if (response != null) {
            // This cast requires getData to return an ArrayList.
            ArrayList<Playlist> playlistList = (ArrayList<Playlist>) response.getData();
            // A null or empty list leaves fragment.playlists unchanged but is still reported as a
            // success.
            if (playlistList != null && playlistList.size() > 0) {
                fragment.playlists = playlistList;
                fragment.checkIfDataIsComplete(true, false);
            } else {
                fragment.checkIfDataIsComplete(true, false);
            }
        } else {
            fragment.checkIfDataIsComplete(true, false);
        }
    }
}
