/*
 * Callback for the fetch of a user's playlists. A response is first checked for an OK code, then
 * its data replaces the owner's playlist list and total. The adapter is built when the data is
 * non-empty, and paging is switched on or off by comparing the loaded count with the total. A
 * non-OK code becomes a SpiceException and goes through the same failure path, which logs, shows a
 * toast and hides the progress indicator.
 */
package com.talmera.android.client.playlist.fragments;

import android.util.Log;
import android.widget.Toast;

import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;

class PlaylistsRequestCallback extends RetryingRequestListener {
    final UserPlaylistsFragment owner;

    PlaylistsRequestCallback( final UserPlaylistsFragment userPlaylistsFragment) {
        owner = userPlaylistsFragment;
    }

    @Override
    public void onRequestSuccess(Object playlistResponse) {
        // Requires the response to be a PlaylistsResponse; any other type throws
        // ClassCastException.
        handleResponse((PlaylistsResponse) playlistResponse);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // The base retrying listener handles the error first, then this screen reports it.
        super.onRequestFailure(requestError);
        Log.e(UserPlaylistsFragment.LOG_TAG, "Failure loading the user's playlists", requestError);
        CharSequence errorMessage = "We were unable to load this user's playlists. Please try again later.";
        Toast.makeText(owner.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        owner.hideProgress();
    }

    public void handleResponse(PlaylistsResponse response) {

        if (!owner.isOkCode(response.getCode())) {
            com.octo.android.robospice.persistence.exception.SpiceException requestError = new com.octo.android.robospice.persistence.exception.SpiceException(response.getCode());
            onRequestFailure(requestError);
            return;
        }

        // Copies into a new ArrayList that replaces any earlier list.
        owner.playlists = new ArrayList<Playlist>(response.getData());
        owner.totalPlaylists = response.getInfo().getTotal();

        // An empty result builds no adapter, so the list stays as it was.
        if (owner.playlists.size() > 0) {
            owner.setUpAdapter();
        }

        // If there are more playlists to load
        if (owner.playlistAdapter != null) {
            // For example, 20 loaded of 45 total keeps appending on, while 45 of 45 turns it off.
            if (owner.playlists.size() >= owner.totalPlaylists) {
                owner.playlistAdapter.setKeepOnAppending(false);
            } else {
                owner.playlistAdapter.setKeepOnAppending(true);
            }
        }
        owner.hideProgress();
    }
}
