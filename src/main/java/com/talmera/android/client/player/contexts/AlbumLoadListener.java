/*
 * Handles the single album response used in offline mode. On success it stores the album on its
 * loader, makes sure the track list is not null and passes the album to the loader's callback; on
 * failure it reports the failure.
 */
package com.talmera.android.client.player.contexts;

import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;

class AlbumLoadListener extends RetryingRequestListener {

    final AlbumLoader loader;

    AlbumLoadListener(AlbumLoader loader) {
        this.loader = loader;
    }

    public void onRequestSuccess(Object object) {
        onAlbumLoaded((Album) object);
    }

    public void onAlbumLoaded(Album album) {
        LoaderCallback callback = loader.getCallback();
        // If the callback has been cleared, the result is dropped and loader.album stays
        // unchanged.
        if (callback != null) {
            loader.album = album;
            if (loader.album.getTracksList() == null)
                loader.album.setTracksList(new ArrayList());
            callback.onLoaded(album);
        }
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        LoaderCallback callback = loader.getCallback();
        if (callback != null)
            callback.onFailure();
    }

}
