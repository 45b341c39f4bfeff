/*
 * Builds an AlbumsResponse from offline album entries and attaches each album's queued tracks. The
 * inherited queryAll supplies the album responses and countItems supplies the total. extractAlbums
 * then fills in each album's track list and track count from the track queue.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.app.Application;

import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.model.InfoElement;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.model.Track;

import java.util.ArrayList;
import java.util.List;

public class AlbumsLoader extends OfflineListRequest {
    private static final String logTag = AlbumsLoader.class.getSimpleName();

    public AlbumsLoader(final Class responseType, final Class itemType,
            final String parentId, final SortOrder sortOrder,
            final Integer limit, final Integer offset) {
        super(responseType, itemType, parentId, sortOrder, limit, offset);
    }

    @Override
    public Object loadDataFromNetwork() {
        return loadFromNetwork();
    }

    public AlbumsResponse loadFromNetwork() {
        List<SingleAlbumResponse> responses = queryAll();
        AlbumsResponse albumsResponse = new AlbumsResponse();

        // A null result from queryAll still yields an OK response, with count, total and offset
        // all zero.
        if(responses != null) {
            List<Album> albums = extractAlbums(responses);
            albumsResponse.setData(albums);
            // The total comes from countItems rather than from the list size, and the reported
            // offset is always 0.
            int total = countItems();
            albumsResponse.setCode("OK");
            albumsResponse.setInfo(buildInfo(total, 0));
        } else {
            albumsResponse.setCode("OK");
            InfoElement infoElement = buildInfo(0, 0);
            albumsResponse.setInfo(infoElement);
        }
        return albumsResponse;
    }

    private List<Album> extractAlbums(final List<SingleAlbumResponse> responses) {

        // The application is the context passed to the track queue lookup.
        Application application = ApplicationHolder.getApplication();

        List<Album> albums = new ArrayList<>();
        if (responses != null && responses.size() > 0) {
            for (SingleAlbumResponse resp : responses) {
                Album album = resp.getData();

                ArrayList<Track> tracksForAlbum = TrackQueueManager.getTracksForParent(application,
                        album.getId());
                album.setTracksList(tracksForAlbum);
                // The track count is the size of the list just attached, so the list and the count
                // agree.
                album.setMyMusicTrackCount(tracksForAlbum.size());
                albums.add(resp.getData());
            }
        }
        return albums;
    }
}
