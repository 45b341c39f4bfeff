/*
 * Receives each page of the picker's playlists. On success it appends the page to the adapter and
 * ends the adapter's append state; on failure it stops further paging.
 */
package com.talmera.android.client.playlist.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * A page of the user's playlists for the picker.
 */
class LoadedPlaylistsCallback extends RetryingRequestListener<PlaylistsResponse> {

    final LoadedPlaylistsFragment owner;

    LoadedPlaylistsCallback(LoadedPlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(PlaylistsResponse response) {
        owner.progressIndicator.hide();
        owner.adapter.setAppending(false);
        owner.adapter.setTotalCount(response.getInfo().getTotal());
        owner.adapter.onItemsLoaded(response.getData());
        // The loaded count is read from the adapter after appending, so it matches the rows
        // actually held.
        owner.adapter.setLoadedCount(owner.adapter.getItems().size());
        // Finishing through the append listener hides the footer. This also runs after the first
        // page, when no footer was shown.
        if (owner.adapter.appendListener != null) {
            owner.adapter.appendListener.onAppendFinished();
        }
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        owner.progressIndicator.hide();
        owner.adapter.setAppending(false);
        // Unlike success, failure also switches keepOnAppending off, and it hides the footer
        // directly instead of going through the append listener.
        owner.adapter.setKeepOnAppending(false);
        owner.listView.hideFooter();
    }
}
