package com.talmera.android.client.myplaylists;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.exception.RequestCancelledException;

/**
 * Delivers playlist page responses to the fragment and ends its request on failure.
 */
public class PlaylistsRequestListener extends RetryingRequestListener {
    final PlaylistListFragment fragment;

    /**
     * Creates a listener that delivers playlist responses to the given fragment.
     *
     * @param list
     */
    protected PlaylistsRequestListener(PlaylistListFragment list) {
        fragment = list;
    }

    @Override
    public void onRequestSuccess(Object playlistsResponse) {
        handlePlaylistsResponse((PlaylistsResponse) playlistsResponse);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        // Only errors of type c_2 count as expected cancellations; every other error, null
        // included, goes to handleError.
        if(requestError != null &&
                ( requestError instanceof RequestCancelledException ) ) {
            // NOTE: A cancelled request is expected, so it is only logged as a warning
            Log.w(fragment.getClassName(), "onRequestFailure - Cancelled request to fetch getSubscribedPlaylists().");

        }
        else {
            fragment.handleError();
        }

        // Ends the request on both branches so the loading state is cleared.
        fragment.finishRequest();

    }

    /**
     * Handles the successful receipt of the list of playlists from the server.
     *
     * @param playlistsResponse
     */
    public void handlePlaylistsResponse(PlaylistsResponse playlistsResponse) {
        AppLog.log(false, fragment.getClassName(), "onRequestSuccess");

        fragment.onDataReceived(playlistsResponse);
    }
}
