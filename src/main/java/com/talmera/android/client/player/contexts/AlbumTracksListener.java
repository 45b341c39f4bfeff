/*
 * Handles one page of album tracks. It appends the page to the album's shared track list, resolves
 * any pending start track and reports the album to the callback. It then requests the next page
 * while the list is still growing and short of the album's total.
 */
package com.talmera.android.client.player.contexts;

import android.text.TextUtils;
import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

class AlbumTracksListener extends RetryingRequestListener {

    final AlbumLoader loader;
    /**
     * This is the same list object as loader.album's track list, so appending here updates the
     * album.
     */
    final List tracks;
    /**
     * Holds the list size at the time this page was requested, not the size expected after it.
     */
    final int expectedSize;

    AlbumTracksListener(AlbumLoader loader, List tracks, int expectedSize) {
        this.loader = loader;
        this.tracks = tracks;
        this.expectedSize = expectedSize;
    }


    public void onRequestSuccess(Object object) {
        onTracksLoaded((TracksResponse) object);
    }

    public void onTracksLoaded(TracksResponse tracksResponse) {
        LoaderCallback callback = loader.getCallback();
        if (callback == null) {
            return;
        }

        // A null or empty page is taken as the end: the total is set to the count held, so
        // hasMoreTracks becomes false.
        List<Track> data = tracksResponse.getData();
        if (data != null && data.size() > 0) {
            AppLog.log(false,AlbumLoader.TAG, "\t\t Appending data.size(): " + data.size());
            tracks.addAll(data);
        } else
            loader.album.setTotalTracks(tracks.size());

        // Resolve a pending start track to its index in the album
        if (!TextUtils.isEmpty(loader.startTrackId)) {
            // The index is found only once the track is in a fetched page; otherwise the lookup is
            // tried again on the next page.
            int index = loader.album.getTrackIndexInContainer(loader.startTrackId);
            if (index > -1) {
                loader.startIndex = index;
                loader.startTrackId = null;
                loader.setLoadMode( LoadMode.NORMAL);
            }
        }

        // The album is reported after every page, so the callback sees a list that keeps growing.
        callback.onLoaded(loader.album);

        // Paging stops when this page added nothing, for example 450 tracks held both before and
        // after. Otherwise it continues while the list is short of the total.
        if (tracks.size() ==  expectedSize)
            Log.w(AlbumLoader.TAG, "Could not fetch all tracks for album: " + loader.getContainerId());
        else if (tracks.size() < loader.album.getTotalTracks()) {
            loader.fetchAllTracks();
        }
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        LoaderCallback callback = loader.getCallback();
        if (callback != null)
            callback.onFailure();
    }

}
