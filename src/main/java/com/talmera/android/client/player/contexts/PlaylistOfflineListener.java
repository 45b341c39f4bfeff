/*
 * Receives a playlist read from local storage, stores it on the PlaylistLoader and delivers it
 * whole through the loader's callback, with no paging.
 */
package com.talmera.android.client.player.contexts;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;

class PlaylistOfflineListener extends RetryingRequestListener {

    final PlaylistLoader owner;

    PlaylistOfflineListener(PlaylistLoader inOwner) {
        owner = inOwner;
    }

    @Override
    public void onRequestSuccess(Object data) {
        handlePlaylistResponse((Playlist) data);
    }

    public void handlePlaylistResponse(Playlist playlist) {

        AppLog.log(false, PlaylistLoader.TAG, "PlaylistOfflineListener - onRequestSuccess");

        LoaderCallback callback = owner.getCallback();
        // With no callback registered, the result is dropped and the loader's playlist stays
        // unchanged.
        if(callback != null) {

            owner.playlist = playlist;

            // A playlist stored without tracks is given an empty list, so the delivered group
            // always has a non-null track list.
            if(owner.playlist.getTracksList() == null) {
                owner.playlist.setTracksList(new ArrayList<Track>());
            }
            callback.onLoaded(playlist);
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
