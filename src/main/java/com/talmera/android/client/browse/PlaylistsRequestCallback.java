/*
 * Request listener that forwards a fetched playlist page, or a failure, to its
 * PlaylistBrowseFragment.
 */
package com.talmera.android.client.browse;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

public class PlaylistsRequestCallback extends RetryingRequestListener {

    final PlaylistBrowseFragment owner;

    public PlaylistsRequestCallback(PlaylistBrowseFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(Object obj) {
        // The result must be a PlaylistsResponse; any other type fails the cast.
        onPlaylistsReceived((PlaylistsResponse) obj);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException spiceException) {
        super.onRequestFailure(spiceException);

        // Cancelled requests are only logged as warnings and do not trigger the fragment's error
        // handling.
        if (spiceException != null && spiceException instanceof com.octo.android.robospice.exception.RequestCancelledException) {
            Log.w(PlaylistBrowseFragment.TAG2, "onRequestFailure - Cancelled request to fetch playlists for activities/curators.");
        } else {
            String errorMsg = "onRequestFailure - Unable to fetch playlists for activities/curators:\n" + spiceException.getMessage();
            Log.e(PlaylistBrowseFragment.TAG2, errorMsg);
            owner.handleError();
        }

        // Runs after both cancellation and real failure, so the fragment's request is finished
        // either way.
        owner.finishRequest();
    }

    public void onPlaylistsReceived(PlaylistsResponse response) {
        AppLog.log(false, PlaylistBrowseFragment.TAG2, "onRequestSuccess");

        // The whole response goes to the fragment's onDataReceived.
        owner.onDataReceived(response);
    }
}
