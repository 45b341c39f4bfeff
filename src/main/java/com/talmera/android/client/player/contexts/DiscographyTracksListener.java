/*
 * Handles one page of discography tracks. It appends them to the loader's list, records the total
 * and notifies through the loader. It then requests the next page while the list is growing and
 * still short of the total.
 */
package com.talmera.android.client.player.contexts;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

class DiscographyTracksListener extends RetryingRequestListener {
    final DiscographyLoader loader;
    /**
     * Holds the list size at the time this page was requested, used to spot a page that added
     * nothing.
     */
    final int sizeAtRequest;

    DiscographyTracksListener(DiscographyLoader loader, int sizeAtRequest) {
        this.loader = loader;
        this.sizeAtRequest = sizeAtRequest;
    }

    public void onRequestSuccess(Object object) {
        onTracksLoaded((TracksResponse) object);
    }

    public void onTracksLoaded(TracksResponse tracksResponse) {
        LoaderCallback callback = loader.getCallback();
        if (callback == null) {
            return;
        }

        final int total = tracksResponse.getInfo().getTotal();
        AppLog.log(false,DiscographyLoader.TAG, "\t total: " + total);

        final List<Track> tracks = tracksResponse.getData();
        // Uses the server's total unless the page is empty; then it uses the count held, so paging
        // ends. For example, 120 held plus an empty page gives a total of 120.
        int trackCount = total;
        if (tracks != null && tracks.size() > 0) {
            AppLog.log(false,DiscographyLoader.TAG, "\t\t Appending data.size(): " + tracks.size());
            loader.tracks.addAll(tracks);
        } else
            trackCount = loader.tracks.size();
        loader.totalTracks = trackCount;

        loader.notifyLoaded(callback);

        // An equal size means the page was null or empty, so paging stops here.
        if (loader.tracks.size() == sizeAtRequest)
            Log.w(DiscographyLoader.TAG, "Could not fetch all tracks for discography.");
        else if (loader.tracks.size() < trackCount) {
            loader.fetchAllTracks();
        }
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        // The base class's failure handling runs first, then the callback is told of the failure.
        super.onRequestFailure(requestError);
        final LoaderCallback callback = loader.getCallback();
        if (callback != null)
            callback.onFailure();
    }
}
