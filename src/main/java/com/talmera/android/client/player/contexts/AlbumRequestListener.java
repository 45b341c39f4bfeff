/*
 * Handles the online album metadata response. It stores the album on the loader, makes sure a
 * mutable track list exists and starts track paging. The callback only hears of the album when the
 * first track page arrives.
 */
package com.talmera.android.client.player.contexts;

import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;

class AlbumRequestListener extends RetryingRequestListener {

    final AlbumLoader loader;

    AlbumRequestListener(AlbumLoader loader) {
        this.loader = loader;
    }

    public void onRequestSuccess(Object object) {
        onAlbumLoaded((SingleAlbumResponse) object);
    }

    public void onAlbumLoaded(SingleAlbumResponse response) {
        LoaderCallback callback = loader.getCallback();
        if (callback == null) {
            return;
        }
        loader.album = response.getData();
        if (loader.album.getTracksList() == null) {
            // Pass new ArrayList to store tracks
            loader.album.setTracksList(new ArrayList());
        }
        // The list set above is the one AlbumTracksListener appends to, so it has to exist before
        // paging starts.
        loader.fetchAllTracks();
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        LoaderCallback callback = loader.getCallback();
        if (callback != null)
            callback.onFailure();
    }

}
