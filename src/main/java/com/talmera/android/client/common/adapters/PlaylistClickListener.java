/*
 * Play-button listener that hands its playlist to the owning PlaylistListAdapter's playPlaylist
 * when clicked.
 */
package com.talmera.android.client.common.adapters;

import android.view.View;

import com.talmera.androidsdk.model.Playlist;

class PlaylistClickListener implements View.OnClickListener {
    final PlaylistListAdapter owner;
    final Playlist playlist;

    PlaylistClickListener(PlaylistListAdapter owner, Playlist playlist) {
        this.owner = owner;
        this.playlist = playlist;
    }

    @Override
    public void onClick(View view) {
        this.owner.playPlaylist(this.playlist);
    }
}
