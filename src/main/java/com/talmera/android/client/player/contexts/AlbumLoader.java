/*
 * Loads one album for playback. In offline mode the media API returns it in a single response;
 * online, the album metadata comes first and its tracks follow in pages of up to 200. The album
 * listener stores the album and starts paging. Each page listener appends to the album's own track
 * list and calls fetchAllTracks again until the list stops growing or reaches the album's total. A
 * start track ID, if given, is resolved to startIndex by the page listener.
 */
package com.talmera.android.client.player.contexts;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.album.AlbumApi;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.requestparams.FilterableRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamableStatus;

import java.util.List;

public class AlbumLoader extends BaseContainerLoader {
    static final String TAG = AlbumLoader.class.getSimpleName();

    Album album;

    final private boolean hasPendingLoad = false;
    /**
     * This is the track to start on; the tracks listener clears it once it is found and puts the
     * loader back into NORMAL mode.
     */
    String startTrackId;

    public AlbumLoader(String albumId) {
        super(albumId);
        setLoadMode( LoadMode.CONTAINER_LOAD);
    }

    public AlbumLoader(String albumId, int startIndex) {
        super(albumId);
        this.startIndex = startIndex;
    }

    public AlbumLoader(String albumId, String trackId) {
        // The chained constructor sets CONTAINER_LOAD first, which is replaced below by LOAD_ONLY
        // until the start track is found.
        this(albumId);
        startTrackId = trackId;
        setLoadMode( LoadMode.LOAD_ONLY);
    }

    @Override
    protected TrackGroup getTrackGroup() {
        return album;
    }

    @Override
    public String getSort() {
        return null;
    }

    @Override
    public String getArtistId() {
        return null;
    }


    @Override
    protected void fetch() {
        final String albumId = getContainerId();

        if (AppPreferences.isOfflineMode()) {
            MediaApi mediaAPI = ApiRegistryProvider.getRegistry().getApi(MediaApi.class);
            mediaAPI.getAlbumById(albumId, new AlbumLoadListener(this)).submit(getRequestHandler());
        }
        else {
            final AlbumApi albumApi = ApiRegistryProvider.getRegistry().getApi(AlbumApi.class);
            final FilterableRequestParams requestParams = new FilterableRequestParams(albumId);
            requestParams.addFilter(StreamableStatus.NEVER_STREAMABLE, true);
            requestParams.addFilter(StreamableStatus.FUTURE_STREAMABLE, true);
            requestParams.addFilter(StreamableStatus.STREAMABLE, true);
            albumApi.fetchAlbum(requestParams, new AlbumRequestListener(this), albumId).execute(getRequestHandler());
        }
    }

    /**
     * Needs album and its track list to be set, which AlbumRequestListener does. The offset equals
     * the number of tracks already held, so a 450-track album is requested at offsets 0, 200 and
     * 400.
     */
    final void fetchAllTracks() {
        List<Track> trackList = album.getTracksList();

        final int size = trackList.size();
        AppLog.log(false,TAG, "fetchAllTracks: " + size);

        final FilterableRequestParams params = new FilterableRequestParams(getContainerId());
        params.setLimit(200);
        params.setOffset(size);
        params.addFilter(StreamableStatus.NEVER_STREAMABLE, true);
        params.addFilter(StreamableStatus.FUTURE_STREAMABLE, true);
        params.addFilter(StreamableStatus.STREAMABLE, true);
        // The limit and offset are part of the key, so each page is cached separately.
        final String cacheKey = Utils.buildKeyFull(ApiRoute.AlbumTracks + getContainerId(), null, params.getLimit(), params.getOffset());
        ApiRegistryProvider.getRegistry().getApi(AlbumApi.class).fetchAlbumTracks(params, new AlbumTracksListener(this, trackList, size), cacheKey).execute(getRequestHandler());
    }

}
