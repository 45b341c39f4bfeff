/*
 * Pages through the user's albums to find the album whose id matches the owner loader's container
 * id. On a match it stores that album on the owner with an empty track list and asks the owner to
 * fetch its tracks. On a miss it advances the owner's offset and requests the next page until the
 * reported total is reached. Every failure path calls the owner's callback onFailure, if a
 * callback is set.
 */
package com.talmera.android.client.player.contexts;

import android.util.Log;

import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

public class AlbumsListener extends RetryingRequestListener {

    final LibraryAlbumLoader owner;

    protected AlbumsListener(LibraryAlbumLoader inOwner) {
        owner = inOwner;
    }

    @Override
    public void onRequestSuccess(Object data) {
        AlbumsResponse resp = (AlbumsResponse) data;
        handleAlbumsResponse(resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);

        Log.e(LibraryAlbumLoader.TAG, "Failure fetching My Music Albums in container loader " + Log.getStackTraceString(error));
        notifyFailure();
    }

    private void notifyFailure() {
        LoaderCallback callback = owner.getCallback();
        if (callback != null) {
            callback.onFailure();
        }
    }

    public void handleAlbumsResponse(AlbumsResponse albumsResponse) {
        if (!albumsResponse.getCode().equals("OK")) {
            // A non-"OK" code goes through onRequestFailure, so it is logged and reported like a
            // request failure, with the code as the exception message.
            onRequestFailure(new SpiceException(albumsResponse.getCode()));
        } else {
            List<Album> albums = albumsResponse.getData();

            if (albums != null && albums.size() > 0) {
                String requestedAlbumId = owner.getContainerId();
                boolean foundAlbum = false;

                // if album id is present in response, request the tracks for that album
                for (Album album : albums) {
                    if (album.getId().equals(requestedAlbumId)) {
                        owner.album = album;

                        // create an empty list for tracks
                        owner.album.setTracksList(new ArrayList<Track>());
                        foundAlbum = true;
                        break;
                    }
                }

                if (foundAlbum){
                    owner.fetchAlbumTracks();
                } else {
                    // Offset grows by the page's count: with offset 0, count 20 and total 45,
                    // offset becomes 20 and another page is fetched; once offset reaches 45 the
                    // album is reported missing.
                    owner.offset += albumsResponse.getInfo().getCount();

                    // more albums to get, call again
                    if (albumsResponse.getInfo().getTotal() > owner.offset) {
                        owner.fetchMyMusicAlbums();
                    } else {
                        notifyFailure();
                    }
                }
            } else {
                // A null or empty page stops paging at once, even if the total suggests more
                // albums.
                notifyFailure();
            }
        }
    }
}
