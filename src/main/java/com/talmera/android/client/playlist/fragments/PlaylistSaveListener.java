/*
 * Listener for the playlist details save. It adds nothing to EditorSaveListener's shared counting
 * and only fixes the response type.
 */
package com.talmera.android.client.playlist.fragments;

import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;

/**
 * The playlist's name, description and access have been saved, or not; the editor finishes once
 * every save is back.
 */
class PlaylistSaveListener extends EditorSaveListener<SinglePlaylistResponse> {

    PlaylistSaveListener(EditPlaylistFragment fragment) {
        super(fragment);
    }
}
