package com.talmera.android.client.playlist.fragments;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.talmera.android.client.R;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * The playlist's name, description and access have been saved, or not; the editor finishes once
 * every save is back.
 */
class PlaylistSaveListener extends RetryingRequestListener<SinglePlaylistResponse> {

    final EditPlaylistFragment fragment;

    PlaylistSaveListener(EditPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(SinglePlaylistResponse response) {
        --fragment.pendingRequests;
        fragment.finalizeIfDone();
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        --fragment.pendingRequests;
        // The editor stays open, with its buttons back, once the other saves are in.
        fragment.needsRefresh = true;
        Toast.makeText(fragment.getActivity(), R.string.edit_playlist_save_failure_message, Toast.LENGTH_SHORT).show();
        fragment.finalizeIfDone();
    }
}
