/*
 * Listens for the request that adds tracks to a playlist chosen in the picker. Both outcomes clear
 * the picker's adding flag, so taps work again.
 */
package com.talmera.android.client.playlist.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * The tracks are in the playlist: the screens showing it reload, and the picker returns the
 * playlist chosen. On failure the picker stays, to try another.
 */
class LoadedPlaylistAddListener extends RetryingRequestListener<BaseData> {

    final LoadedPlaylistsFragment owner;
    final Playlist playlist;

    LoadedPlaylistAddListener(LoadedPlaylistsFragment owner, Playlist playlist) {
        this.owner = owner;
        this.playlist = playlist;
    }

    @Override
    public void onRequestSuccess(BaseData response) {
        // The flag is cleared before the host is told the choice.
        owner.adding = false;
        // Any receiver registered for the UPDATED action reloads; the action string is the enum
        // constant's name.
        LocalBroadcastManager.getInstance(owner.getActivity()).sendBroadcast(new Intent(PlaylistEventType.UPDATED.toString()));
        ((BaseActivity) owner.getActivity()).onPlaylistChosen(playlist.getId(), playlist.getTitle());
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        // The flag is cleared on failure too; otherwise every later tap would be ignored and no
        // other playlist could be tried.
        owner.adding = false;
        Toast.makeText(owner.getActivity(), R.string.toast_error_playlists_edit_failed, Toast.LENGTH_SHORT).show();
    }
}
