/*
 * Result handler for playlist pages. Success and failure both hide the list footer and clear the
 * appending flag that PlaylistsLoadMoreListener set on playlistsAdapter. A non-null successful
 * response is appended through updatePlaylists; a null one adds nothing.
 */
package com.talmera.android.client.genre.detail;

import android.util.Log;

import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class PlaylistsRequestCallback extends RetryingRequestListener<PlaylistsResponse> {
    final PlaylistsFragment fragment;

    PlaylistsRequestCallback(PlaylistsFragment playlistsFragment) {
        fragment = playlistsFragment;
    }

    @Override
    public void onRequestSuccess(PlaylistsResponse playlistsResponse) {
        handleResponse(playlistsResponse);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // The base class's failure handling runs before the log and the list reset.
        super.onRequestFailure(requestError);
        Log.e(GenreListFragment.TAG, "Failure loading the Genre Editors Pick API." + Log.getStackTraceString(requestError));
        fragment.listView.hideFooter();
        fragment.playlistsAdapter.setAppending(false);
    }

    public void handleResponse(PlaylistsResponse playlistsResponse) {
        fragment.listView.hideFooter();
        fragment.playlistsAdapter.setAppending(false);
        if (playlistsResponse != null) {
            fragment.updatePlaylists(playlistsResponse.getData());
        }
    }
}
