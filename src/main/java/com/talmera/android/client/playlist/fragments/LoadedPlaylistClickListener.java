/*
 * Turns a tap on a picker row into addToPlaylist for the playlist at that position.
 */
package com.talmera.android.client.playlist.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * The playlist tapped in the picker gets the chosen tracks.
 */
class LoadedPlaylistClickListener implements AdapterView.OnItemClickListener {

    final LoadedPlaylistsFragment owner;

    LoadedPlaylistClickListener(LoadedPlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // addToPlaylist ignores the tap while an earlier add is still in flight.
        owner.addToPlaylist(owner.adapter.getPlaylist(position));
    }
}
