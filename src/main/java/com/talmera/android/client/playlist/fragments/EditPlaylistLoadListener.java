/*
 * Fills EditPlaylistFragment's shared fields when the playlist read succeeds and reports the
 * outcome through the ScrollCallback. The playlist and tracks must be set before the header, the
 * drag controller and the adapter are set up, since the adapter is built from them. A complete
 * track list reports completion at once; otherwise the callback is handed to the adapter so it can
 * load more while scrolling. A bad code, missing data or a failed request all end in onLoadFailed.
 */
package com.talmera.android.client.playlist.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.talmera.android.client.R;
import com.talmera.android.client.playlist.adapter.PlaylistTrackAdapter;
import com.talmera.android.client.playlist.adapter.ScrollCallback;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;

/**
 * A large playlist handed over in the local file: once it is read, the editor is built from it as
 * from the bundles, and the rest of its tracks load while the loader shows.
 */
class EditPlaylistLoadListener extends RetryingRequestListener<PlaylistsResponse> {

    final EditPlaylistFragment fragment;
    final ScrollCallback callback;

    EditPlaylistLoadListener(EditPlaylistFragment fragment, ScrollCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(PlaylistsResponse response) {
        // Only the code "OK" with at least one playlist counts as success, and only the first
        // playlist is used.
        if (!"OK".equals(response.getCode()) || response.getData() == null || response.getData().isEmpty()) {
            callback.onLoadFailed();
            return;
        }
        Playlist playlist = response.getData().get(0);
        fragment.playlist = playlist;
        // The tracks are copied into a new list, so edits to fragment.tracks leave the playlist's
        // own list untouched; a null track list becomes an empty one.
        fragment.tracks = playlist.getTracksList() != null
                ? new ArrayList<Track>(playlist.getTracksList()) : new ArrayList<Track>();

        fragment.bindHeaderViews();
        fragment.setupDragController();
        fragment.trackAdapter = new PlaylistTrackAdapter(fragment.getActivity(), R.id.lv_row_edit_pl_track,
                playlist, fragment.tracks, fragment.lifecycleHelper);
        fragment.trackListView.setAdapter(fragment.trackAdapter);
        // Example: 500 total tracks with 100 delivered hands the callback to the adapter so it can
        // load the rest, while 100 of 100 completes at once.
        if (playlist.getTotalTracks() == fragment.tracks.size()) {
            callback.onLoadComplete();
        } else {
            fragment.trackAdapter.setScrollCallback(callback);
        }
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        callback.onLoadFailed();
    }
}
