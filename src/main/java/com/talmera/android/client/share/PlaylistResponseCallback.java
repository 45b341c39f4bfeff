/*
 * Receives the playlist request's response, stores its data on the fragment, and shows the
 * playlist when one came back.
 */
package com.talmera.android.client.share;

import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * A {@link RetryingRequestListener} that assigns a loaded playlist
 * to its parent {@link ShareContentFragment}.
 */
class PlaylistResponseCallback extends RetryingRequestListener {

    private final ShareContentFragment fragment;

    PlaylistResponseCallback(final ShareContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(final Object response) {
        onPlaylistLoaded((SinglePlaylistResponse) response);
    }

    public void onPlaylistLoaded(
            final SinglePlaylistResponse response) {
        // The fragment's playlist is replaced even when the response holds none; showPlaylist runs
        // only for a non-null playlist.
        fragment.playlist = response.getData();
        if (fragment.playlist != null) {
            fragment.showPlaylist(fragment.playlist);
        }
    }
}
