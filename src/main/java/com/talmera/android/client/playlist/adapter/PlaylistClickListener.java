/*
 * Click listener bound to one adapter and one playlist. A click asks the adapter to play the
 * playlist that was captured when the row was bound, not whatever the row shows later.
 */
package com.talmera.android.client.playlist.adapter;

import android.view.View;

import com.talmera.androidsdk.model.Playlist;

class PlaylistClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final Playlist playlist;

    PlaylistClickListener(PlaylistAdapter adapter, Playlist playlist) {
        this.adapter = adapter;
        this.playlist = playlist;
    }

    @Override
    public void onClick(View v) {
        adapter.playPlaylist(this.playlist);
    }
}
