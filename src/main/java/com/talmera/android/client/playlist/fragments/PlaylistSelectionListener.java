/*
 * Callback from a playlist list to its host, passing the playlist the user picked for editing.
 */
package com.talmera.android.client.playlist.fragments;

import com.talmera.androidsdk.model.Playlist;

/**
 * The host of the playlist editor, told to open the playlist's title and description for editing.
 */
public interface PlaylistSelectionListener {
    void onPlaylistSelected(Playlist playlist);
}
