/*
 * Handles the editorial playlist fetch for EditorialPlaylistFragment by writing straight into its
 * adapter and loader.
 */
package com.talmera.android.client.playlist.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Fills the list of an artist's editorial playlists.
 */
class EditorialPlaylistsCallback extends RetryingRequestListener<PlaylistsResponse> {

    final EditorialPlaylistFragment owner;

    EditorialPlaylistsCallback(EditorialPlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(PlaylistsResponse response) {
        owner.progressIndicator.hide();
        owner.adapter.setTotalCount(response.getInfo().getTotal());
        owner.adapter.onItemsLoaded(response.getData());
        // The loaded count is read from the adapter after appending, so it counts the rows the
        // adapter actually holds.
        owner.adapter.setLoadedCount(owner.adapter.getItems().size());
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        // On failure only the loader is hidden; the list keeps whatever it already held.
        owner.progressIndicator.hide();
    }
}
