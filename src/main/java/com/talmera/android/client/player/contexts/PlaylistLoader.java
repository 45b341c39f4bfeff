/*
 * Loads a playlist for playback in two stages. Offline, the whole playlist comes from local
 * storage through PlaylistOfflineListener in one request. Online, SinglePlaylistListener receives
 * the playlist header and calls fetchAllTracks. PlaylistTracksListener then appends each page into
 * the playlist's own track list and calls fetchAllTracks again until the total is reached. The
 * playlist field is the state these listeners share with the loader.
 */
package com.talmera.android.client.player.contexts;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamableStatus;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.List;

public class PlaylistLoader extends BaseContainerLoader {

    static final String TAG = PlaylistLoader.class.getSimpleName();


    Playlist playlist;
    private final boolean ownsList = false;

    public PlaylistLoader(String playlistId) {
        super(playlistId);
        setLoadMode(LoadMode.CONTAINER_LOAD);
    }

    /**
     * Unlike the single-argument constructor, this one keeps the inherited load mode and only sets
     * the index playback starts from.
     */
    public PlaylistLoader(String playlistId, int startSeekIndex) {
        super(playlistId);
        startIndex = startSeekIndex;
    }

    @Override
    protected TrackGroup getTrackGroup() {
        return playlist;
    }

    @Override
    protected void fetch() {

        String playlistId = getContainerId();
        AppLog.log(false, TAG, "run: " + playlistId);

        if(AppPreferences.isOfflineMode()) {
            AppLog.log(false, TAG, "\t Offline.");
            ApiRegistryProvider.getRegistry()
                    .getApi(MediaApi.class)
                    .getPlaylistById(playlistId, new PlaylistOfflineListener(this))
                    .executeOffline(getRequestHandler());

        } else {
            AppLog.log(false, TAG, "\t Online.");
            ApiRegistryProvider.getRegistry()
                    .getApi(PlaylistApi.class)
                    .fetchPlaylist(new PlaylistParams(playlistId), new SinglePlaylistListener(this))
                    .execute(getRequestHandler());
        }
    }

    /**
     * Requires playlist and its track list to be set, which SinglePlaylistListener ensures before
     * calling this. The next page starts at the number of tracks already held, so with 100 loaded
     * the request asks for tracks 100 to 199. The cache key is built from id, limit and offset, so
     * each page is cached separately.
     */
    final void fetchAllTracks() {
        List<Track> tracks = playlist.getTracksList();
        int tracksOffset = tracks.size();
        AppLog.log(false, TAG, "fetchAllTracks: " + tracksOffset);
        PlaylistParams playlistParams = new PlaylistParams(getContainerId());
        playlistParams.setLimit(100);
        playlistParams.setOffset(tracksOffset);
        playlistParams.addFilter(StreamableStatus.STREAMABLE, true);
        playlistParams.addFilter(StreamableStatus.NEVER_STREAMABLE, true);
        playlistParams.addFilter(StreamableStatus.FUTURE_STREAMABLE, true);

        String key = Utils.buildKeyFull(getContainerId(), null, playlistParams.getLimit(), playlistParams.getOffset());

        ApiRegistryProvider.getRegistry()
                .getApi(PlaylistApi.class)
                .fetchPlaylistTracks(playlistParams, new PlaylistTracksListener(this,tracks, tracksOffset),key)
                .execute(getRequestHandler());
    }

    @Override
    public String getArtistId() {
        return null;
    }

    @Override
    public String getSort() {
        return null;
    }

}
