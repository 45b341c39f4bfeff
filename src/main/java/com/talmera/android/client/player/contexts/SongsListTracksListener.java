/*
 * Shares the loader's tracks list and totalTracks field with it, writing both before each delivery
 * and triggering the next fetchAllTracks call. A failed request is passed to the base listener
 * first and then reported through the loader's callback.
 */
package com.talmera.android.client.player.contexts;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

/*
 * Collects data for SongsList.
 * Each received page is appended to the owner's tracks and delivered
 * via the callback; further pages are requested until the total is reached.
 */
class SongsListTracksListener extends RetryingRequestListener {

    final SongsListLoader owner;
    /**
     * The number of tracks held when this page was requested. An unchanged count after appending
     * means the page added nothing.
     */
    final int expectedCount;

    @Override
    public void onRequestSuccess(Object data) {
        TracksResponse resp = (TracksResponse)data;
        handleTracksResponse(resp);
    }

    public SongsListTracksListener(SongsListLoader inOwner, int expectedCount) {
        owner = inOwner;
        this.expectedCount = expectedCount;
    }

    public void handleTracksResponse(TracksResponse inResponse) {
        AppLog.log(false, owner.tag, "\t onRequestSuccess");

        LoaderCallback callback = owner.getCallback();
        if (callback!= null) {
            int total = inResponse.getInfo().getTotal();
            AppLog.log(false, owner.tag, "\t total: " + total );
            List<Track> data = inResponse.getData();
            if (data != null && data.size() > 0) {
                AppLog.log(false, owner.tag, "\t\t Appending data.size(): " + data.size() );
                owner.tracks.addAll(data);
            } else {
                // An empty page caps the total at the current count, so no further page is
                // requested.
                total = owner.tracks.size();
            }

            owner.totalTracks = total;
            owner.deliverResult(callback);

            // For example, a page requested at offset 200 that returns 200 tracks with a total of
            // 1000 leaves 400 held and fetches again. An empty page leaves 200, equal to
            // expectedCount, and logs a warning instead.
            if (owner.tracks.size()  == expectedCount) {
                Log.w(owner.tag, "Could not fetch all tracks for my music.");
            } else if(owner.tracks.size() < total) {
                owner.fetchAllTracks();
            }
        }
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);

        AppLog.log(false, owner.tag, "\t onRequestFailure");
        LoaderCallback callback = owner.getCallback();
        if (callback!= null) {
            callback.onFailure();
        }
    }
}
