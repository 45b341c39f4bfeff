/*
 * Two-method callback: savePlaylist receives the Playlist object that holds the edits, while
 * onCancelled carries no data.
 */
package com.talmera.android.client.playlist.fragments;

import com.talmera.androidsdk.model.Playlist;

/**
 * The host of the title and description editor, given the edited title and description, or told
 * they were left as they were.
 */
public interface EditPlaylistHost {
    void savePlaylist(Playlist playlist);

    void onCancelled();
}
