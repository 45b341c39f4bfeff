/*
 * Loads a library album and its tracks for playback, paging through the user's my-music endpoints
 * online or through MediaApi offline. fetch picks the path. With no album object it requests the
 * album list through AlbumsListener. With a complete track list it reports the album at once.
 * Otherwise it requests the next page of tracks. LibraryAlbumTracksListener appends each page and
 * calls fetchAlbumTracks again until hasAllTracks holds, so the album's track list is the state
 * both classes grow. fetch does nothing without a callback.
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
import com.talmera.androidsdk.toolbox.core.mymusic.MyMusicApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.ArrayList;

public class LibraryAlbumLoader extends BaseContainerLoader {

    static final String TAG = LibraryAlbumLoader.class.getSimpleName();

    /**
     * Stays null when the loader is built from an id alone, which sends fetch to the album list
     * request.
     */
    Album album;
    /**
     * Paging offset for the album list request; this class only reads it.
     */
    int offset = 0;


    public LibraryAlbumLoader(Album a) {
        super(a.getId());
        setAlbum(a);
        // Only this constructor sets CONTAINER_LOAD; the other two leave loadMode as the base
        // class sets it and store a start index instead.
        loadMode = LoadMode.CONTAINER_LOAD;
    }

    public LibraryAlbumLoader(Album a, int startSeekIndex) {
        super(a.getId());
        setAlbum(a);
        startIndex = startSeekIndex;
    }

    public LibraryAlbumLoader(String albumId, int startSeekIndex) {
        super(albumId);
        startIndex = startSeekIndex;
    }

    private void setAlbum(Album inAlbum) {
        album = inAlbum;

        // make sure we have track list
        if(album.getTracksList() == null) {
            // An empty list lets hasAllTracks compare sizes and lets the tracks listener append
            // pages without null checks.
            album.setTracksList(new ArrayList<Track>());
        }
    }

    @Override
    protected TrackGroup getTrackGroup() {
        return album;
    }

    @Override
    protected void fetch() {

        AppLog.log(false, TAG, "run");

        LoaderCallback callback = getCallback();
        // With no callback there is nobody to report to, so no request is made.
        if(callback == null) {
            return;
        }

        if(album == null) {
            fetchMyMusicAlbums();
        } else if(hasAllTracks()) {
            AppLog.log(false, TAG, "\t All tracks present.");
            // Reported synchronously from fetch, without any request being made.
            callback.onLoaded(album);

        } else {
            fetchAlbumTracks();
        }
    }

    /**
     * Complete means the list size equals getMyMusicTrackCount exactly, and there must also be a
     * callback, so the tracks listener stops reporting if the callback goes away. Example: a count
     * of 250 with 200 tracks loaded is incomplete, and after a page of 50 more is added it holds.
     * A list longer than the count also reads as incomplete.
     */
    final boolean hasAllTracks() {
        return album != null && album.getTracksList().size() == album.getMyMusicTrackCount() && getCallback() != null;
    }

    protected void fetchMyMusicAlbums() {

        AppLog.log(false, TAG, "callMyMusicAlbumsApi");

        // Without a container id nothing is requested and no callback is made.
        if(getContainerId() == null) {
            return;
        }

        // Offline, the album list comes from MediaApi and runs with executeOffline; no user id,
        // limit or cache key is built on this path.
        if (AppPreferences.isOfflineMode()) {
            AlbumsListener offlineListener = new AlbumsListener(this);
            ApiRegistryProvider.getRegistry()
                    .getApi(MediaApi.class)
                    .getAlbums(offlineListener, null, null, null)
                    .executeOffline(getRequestHandler());
        } else {
            String userId = PreferencesStore.getUserId();
            MyMusicApi api = ApiRegistryProvider.getRegistry()
                    .getApi(MyMusicApi.class);
            // Page size for the album list; the limit and the offset also go into the cache key.
            int limit = 100;

            MyMusicParams params = new MyMusicParams(userId);
            params.setLimit(limit);
            params.setOffset(offset);
            String key = Utils.buildKeyFull(ApiRoute.MY_MUSIC_ALBUMS + userId, null, limit, offset);
            AppLog.log(false, TAG, "\t cacheKey: " + key);

            api.getMyMusicAlbums(params, new AlbumsListener(this), key).execute(getRequestHandler());
        }
    }

    protected void fetchAlbumTracks() {
        AppLog.log(false, TAG, "callTracksApi");

        // Offline, the tracks are requested from MediaApi by container id, and no limit or offset
        // is set on this path.
        if (AppPreferences.isOfflineMode()) {
            LibraryAlbumTracksListener listener = new LibraryAlbumTracksListener(this);
            ApiRegistryProvider.getRegistry()
                    .getApi(MediaApi.class)
                    .getTracksById(getContainerId(), listener)
                    .executeOffline(getRequestHandler());
        } else {
            String userId = PreferencesStore.getUserId();
            MyMusicApi api = ApiRegistryProvider.getRegistry()
                    .getApi(MyMusicApi.class);

            // Pages hold up to 200 tracks, and the offset is part of the cache key, so each page
            // gets its own key.
            int limit = 200;
            MyMusicParams params = new MyMusicParams(userId);
            params.setId(getContainerId());
            params.setLimit(limit);

            // The offset is the number of tracks already held, so each call asks for the page
            // after them: with 200 loaded, the next request starts at 200. This local variable
            // hides the album list offset field.
            int offset = album.getTracksList() != null
                    ? album.getTracksList().size()
                    : 0;

            params.setOffset(offset);
            String key = Utils.buildKeyFull(ApiRoute.MY_MUSIC_ALBUM_TRACKS + "_" + userId + "_" + getContainerId(), null, limit, offset);

            AppLog.log(false, TAG, "\t cacheKey: " + key);

            api.getMyMusicAlbumTracks(params, new LibraryAlbumTracksListener(this), key)
                    .execute(getRequestHandler());
        }
    }

    /**
     * No artist or sort applies to a library album, so both getters return null.
     */
    @Override
    public String getArtistId() {
        return null;
    }

    @Override
    public String getSort() {
        return null;
    }

}
