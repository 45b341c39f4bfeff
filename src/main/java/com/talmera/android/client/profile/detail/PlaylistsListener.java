/*
 * Stores the user's playlists on the ProfileFragment and reports each outcome to its completion
 * check. A success passes (true, false) to checkIfDataIsComplete, and a failure passes (false,
 * true). A success also clears playlistsDirty, which PlaylistUpdateReceiver sets when a playlist
 * broadcast arrives.
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;

import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.android.client.common.util.AppLog;

import java.util.ArrayList;

/**
 * The request listener for the playlists of the user.
 * 
 */
class PlaylistsListener extends RetryingRequestListener {

    final ProfileFragment profileFragment;

    /**
     * Constructor.
     * 
     * @param newFragment the ProfileFragment who uses this RequestListener
     */
    PlaylistsListener(ProfileFragment newFragment) {
        profileFragment = newFragment;
    }

    @Override
    public void onRequestSuccess(Object response) {
        handlePlaylistsResponse((PlaylistsResponse) response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        super.onRequestFailure(error);
        AppLog.log(false, ProfileFragment.TAG, "onRequestFailure");
        Log.e(ProfileFragment.TAG, "Failure loading the user's playlists", error);
        profileFragment.checkIfDataIsComplete(false, true);
    }

    /**
     * Handles the response for the playlists.
     * 
     * @param response The PlaylistsResponse.
     */
    public void handlePlaylistsResponse(PlaylistsResponse response) {
        AppLog.log(false,
                ProfileFragment.TAG, "onRequestSuccess - Recent Playlists");
        // Raw cast of the response list, so a null data list is stored as null.
        profileFragment.playlists = (ArrayList) response.getData();
        profileFragment.checkIfDataIsComplete(true, false);
        // Cleared only after the completion check, and only on success; a failure leaves the flag
        // unchanged.
        profileFragment.playlistsDirty = false;
    }
}
