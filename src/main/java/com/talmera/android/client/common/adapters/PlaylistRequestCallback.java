/*
 * Handles one page of the paged playlist request for a PlaylistListAdapter. On success it records
 * the server total, counts and appends the loaded playlists, and stops further paging when a page
 * comes back empty. Any failure, including a non-OK response, goes through onRequestFailure, which
 * ends the appending state and shows an error toast.
 */
package com.talmera.android.client.common.adapters;

import android.util.Log;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

public class PlaylistRequestCallback extends RetryingRequestListener<PlaylistsResponse> {
    final PlaylistListAdapter owner;

    public void onRequestSuccess(PlaylistsResponse response) {
        this.handleResponse(response);
    }

    public PlaylistRequestCallback(PlaylistListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        Log.e(PlaylistListAdapter.TAG6, "Failure loading the Playlist API: " + Log.getStackTraceString(error));
        this.owner.appendListener.onAppendFailed();
        this.owner.setAppending(false);
        if(this.owner.playlists == null || this.owner.playlists.size() == 0) {
            this.owner.appendListener.onAppendStarted();
        }

        Toast.makeText(this.owner.context2, this.owner.context2.getResources().getString(R.string.toast_error_playlists_failed), Toast.LENGTH_SHORT).show();
    }

    public void handleResponse(PlaylistsResponse response) {
        AppLog.log(false, PlaylistListAdapter.TAG6, "onRequestSuccess");
        // Any code other than "OK" is treated as a failure; a null response reaches the else
        // branch and is reported as a failure too.
        if(response != null && response.getCode().equals("OK")) {
            // The listener and the appending flag are reset before the page is applied, the same
            // steps as on the failure path.
            this.owner.appendListener.onAppendFailed();
            this.owner.setAppending(false);
            this.owner.setTotalCount(response.getInfo().getTotal());
            List<Playlist> data = response.getData();
            if(data != null && data.size() > 0) {
                this.owner.appendListener.onAppendFinished();
                this.owner.loadedCount += data.size();
                this.owner.onItemsLoaded(data);
            } else {
                // An empty page ends paging, and if nothing has ever loaded, the listener gets
                // onAppendStarted just as it does after a failure.
                this.owner.setKeepOnAppending(false);
                if(this.owner.playlists == null || this.owner.playlists.size() == 0) {
                    this.owner.appendListener.onAppendStarted();
                }
            }
        } else {
            // Wraps the response code, or "Empty response" when the response is null, in a
            // SpiceException so that both kinds of failure share one path.
            this.onRequestFailure(new SpiceException(response != null ? response.getCode() : "Empty response"));
        }

    }
}
