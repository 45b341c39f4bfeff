/*
 * Receives each page of library album tracks for LibraryAlbumLoader and drives its paging loop. A
 * non-empty page is appended to the owner's album, and then either the album is reported or the
 * next page is requested. An empty or missing page ends the loop by reporting the album as it
 * stands, and a failed request reports failure. Nothing happens when the owner has no callback.
 */
package com.talmera.android.client.player.contexts;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

public class LibraryAlbumTracksListener extends RetryingRequestListener {

    final LibraryAlbumLoader owner;

    public LibraryAlbumTracksListener(LibraryAlbumLoader inOwner) {
        owner = inOwner;
    }

    @Override
    public void onRequestSuccess(Object data) {
        // The listener is raw-typed, so the response arrives as Object and is cast here; a
        // response of any other type throws a ClassCastException.
        TracksResponse resp = (TracksResponse)data;
        handleTracksResponse(resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {

        AppLog.log(false, LibraryAlbumLoader.TAG, "onRequestFailure");

        LoaderCallback callback = owner.getCallback();
        if (callback != null) {
        	callback.onFailure();
        }
    }

    public void handleTracksResponse(TracksResponse inResponse) {

        AppLog.log(false, LibraryAlbumLoader.TAG, "onRequestSuccess");

        LoaderCallback callback = owner.getCallback();
        if (callback != null) {

            List<Track> data  = inResponse.getData();

            if (data != null && !data.isEmpty()) {

                AppLog.log(false, LibraryAlbumLoader.TAG, "\t Appending data size: " + data);
                // The page must be appended before hasAllTracks is checked, because
                // fetchAlbumTracks takes its next offset from the list size and the new page moves
                // that offset forward.
                owner.album.getTracksList().addAll(data);

                if(owner.hasAllTracks()) {
                    AppLog.log(false, LibraryAlbumLoader.TAG, "\t All tracks present.");
                    callback.onLoaded(owner.album);
                } else {
                    owner.fetchAlbumTracks();
                }

            } else {
                AppLog.log(false, LibraryAlbumLoader.TAG, "\t Empty data set.");
                // An empty page reports the album even when fewer tracks than the expected count
                // are loaded, which is what stops the loop.
                callback.onLoaded(owner.album);
            }
        }
    }
}
