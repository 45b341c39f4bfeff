/*
 * Receives the online playlist header for a PlaylistLoader, stores it on the loader and starts
 * paged track loading. Nothing is delivered to the callback here, since PlaylistTracksListener
 * does that after each page.
 */
package com.talmera.android.client.player.contexts;

import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;

class SinglePlaylistListener extends RetryingRequestListener {

    final PlaylistLoader owner;

    SinglePlaylistListener(PlaylistLoader inOwner) {
        owner = inOwner;
    }

    @Override
    public void onRequestSuccess(Object data) {
        SinglePlaylistResponse resp = (SinglePlaylistResponse)data;
        handlePlaylistResponse(resp);
    }

    public void handlePlaylistResponse(SinglePlaylistResponse inPlaylist) {
        if(owner.getCallback() != null) {
            owner.playlist = inPlaylist.getData();
            // fetchAllTracks reads the size of this list as its offset. A missing list is
            // therefore replaced by an empty one first, so the first page starts at offset 0.
            if(owner.playlist.getTracksList() == null) {
                owner.playlist.setTracksList(new ArrayList<Track>());
            }

            owner.fetchAllTracks();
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
