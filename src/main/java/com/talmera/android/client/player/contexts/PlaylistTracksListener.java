/*
 * Appends one page of playlist tracks to the list it was given, which is the loader's playlist
 * track list. It delivers the playlist after every page and asks the loader for the next page
 * while fewer tracks than the playlist total are held.
 */
package com.talmera.android.client.player.contexts;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

class PlaylistTracksListener extends RetryingRequestListener {

    final PlaylistLoader owner;
    final List collected;
    /**
     * The track count at the time the page was requested. If the count is still equal after
     * appending, the page added nothing.
     */
    final int expectedCount;

    PlaylistTracksListener(PlaylistLoader inOwner, List inColected, int expectedCount) {
        owner = inOwner;
        collected = inColected;
        this.expectedCount = expectedCount;
    }

    @Override
    public void onRequestSuccess(Object data) {
        TracksResponse resp = (TracksResponse) data;
        handleTracksResponse(resp);
    }

    public void handleTracksResponse(TracksResponse inResponse) {
        AppLog.log(false, PlaylistLoader.TAG, "\t onRequestSuccess");
        LoaderCallback callback = owner.getCallback();
        if (callback != null) {
            List<Track> data = inResponse.getData();
            if (data != null && data.size() > 0) {
                AppLog.log(false, PlaylistLoader.TAG, "\t\t Appending data.size(): " + data.size());
                collected.addAll(data);
            } else {
                // An empty page fixes the total at what has been collected, so the paging check
                // below will not request again.
                owner.playlist.setTotalTracks(collected.size());
            }

            callback.onLoaded(owner.playlist);
            // Paging stops when this page added no tracks, for example when requested at offset
            // 100 and still holding 100. Otherwise it continues while the count is below the
            // total.
            if(collected.size() == expectedCount) {
                Log.w(PlaylistLoader.TAG, "Could not fetch all tracks for album: " + owner.getContainerId());
            } else if(collected.size() < owner.playlist.getTotalTracks()) {
                owner.fetchAllTracks();
            }
        }
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        LoaderCallback callback = owner.getCallback();
        if (callback != null) {
            callback.onFailure();
        }
    }
}
