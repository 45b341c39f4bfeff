/*
 * Turns each MediaApi call into a RequestExecutable that wraps a SpiceRequest, which pairs a
 * loader, task or OfflineRequest with the caller's listener. Many of these loaders take the
 * Application from ApplicationHolder, while getOfflineById picks an ApiRoute lookup from the id's
 * type and is the only path that reaches the registry field. Id-based dispatch in getOfflineById
 * and removeFromOffline relies on DaisyTypeWithId.naivelyGetTypeFromId and returns null for types
 * it does not handle, so callers must check for null. favoriteTrack alone calls executeOffline
 * itself, and the five methods at the end only forward to the main ones.
 */
package com.talmera.androidsdk.toolbox.core.requests;

import android.app.Application;
import android.util.Log;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.model.OfflineResponse;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.http.OfflineRequest;
import com.talmera.androidsdk.toolbox.core.models.artist.SingleArtistResponse;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.offline.AlbumsLoader;
import com.talmera.androidsdk.toolbox.core.offline.ArtistsLoader;
import com.talmera.androidsdk.toolbox.core.offline.FolderDeleteTask;
import com.talmera.androidsdk.toolbox.core.offline.ImageUrlsLoader;
import com.talmera.androidsdk.toolbox.core.offline.MultiTypeQueryLoader;
import com.talmera.androidsdk.toolbox.core.offline.OfflineCacheClearRequest;
import com.talmera.androidsdk.toolbox.core.offline.OfflinePlaylistClearRequest;
import com.talmera.androidsdk.toolbox.core.offline.OfflinePlaylistsRequest;
import com.talmera.androidsdk.toolbox.core.offline.OfflineSingleResponseRequest;
import com.talmera.androidsdk.toolbox.core.offline.OfflineTrackAddRequest;
import com.talmera.androidsdk.toolbox.core.offline.OfflineTrackGroupRequest;
import com.talmera.androidsdk.toolbox.core.offline.OfflineTrackRemoveRequest;
import com.talmera.androidsdk.toolbox.core.offline.OfflineTracksAddRequest;
import com.talmera.androidsdk.toolbox.core.offline.OfflineTracksQuery;
import com.talmera.androidsdk.toolbox.core.offline.OfflineTracksRequest;
import com.talmera.androidsdk.toolbox.core.offline.TrackArtworkCacheTask;
import com.talmera.androidsdk.toolbox.core.offline.TrackArtworkDownloadTask;
import com.talmera.androidsdk.toolbox.core.offline.TrackMultiTypeLoader;

import java.io.File;
import java.util.List;

public class MediaApiImpl implements MediaApi {

   /**
    * Set once at construction and read only by the three offline lookup helpers, which hand it to
    * OfflineRequest; no other method touches it.
    */
   private final ApiRegistry registry;

   public MediaApiImpl(ApiRegistry rego) {
      this.registry = rego;
   }

    /**
     * Picks a lookup from the id's parsed type: both album kinds go to the album route, both
     * playlist kinds to the playlist route, and artists to the artist route. Any other type, TRACK
     * included, leaves request null, so the caller gets null back instead of a request.
     */
    @Override
    public RequestExecutable getOfflineById(String id, RetryingRequestListener<OfflineResponse> listener) {
        RequestExecutable request = null;
        switch(DaisyTypeWithId.naivelyGetTypeFromId(id)) {
            case ALBUM:
            case MY_MUSIC_ALBUM:
                request = getAlbumOffline(id, listener);
                break;
            case PLAYLIST:
            case MY_MUSIC_PLAYLIST:
                request = getPlaylistOffline(id, listener);
                break;
            case ARTIST:
                request = getArtistOffline(id, listener);
                break;
            default:
                break;
        }
        return request;
    }

    /**
     * The loader receives the response and item classes, the fixed string "pl", the filter and the
     * order, then limit before offset, which is the reverse of this method's parameter order; keep
     * that swap if either signature changes.
     */
    @Override
    public RequestExecutable getPlaylists(RetryingRequestListener<PlaylistsResponse> listener,
            PlaylistFilter filter,
            SortOrder order,
            Integer offset,
            Integer limit) {
        SpiceRequest<PlaylistsResponse> request = new SpiceRequest<PlaylistsResponse>(
            new OfflinePlaylistsRequest(PlaylistsResponse.class, SinglePlaylistResponse.class,
                    "pl", filter, order, limit, offset), listener);

        return new RequestExecutable(request);
    }

    /**
     * Same shape as getPlaylists, using AlbumsLoader and no filter; limit again comes before
     * offset in the loader call.
     */
    @Override
    public RequestExecutable getAlbums(RetryingRequestListener<AlbumsResponse> listener, SortOrder order, Integer offset,
            Integer limit) {
        SpiceRequest<AlbumsResponse> request = new SpiceRequest<AlbumsResponse>(
            new AlbumsLoader(AlbumsResponse.class, SingleAlbumResponse.class, "al", order, limit, offset), listener);

        return new RequestExecutable(request);
    }

    /**
     * Both flags pass straight through to ArtistsLoader, followed by limit and then offset.
     */
    @Override
    public RequestExecutable getArtists(RetryingRequestListener<ArtistResponse> listener, boolean withAlbumCounts, boolean withArtwork,
            Integer offset, Integer limit) {
        SpiceRequest<ArtistResponse> request = new SpiceRequest<ArtistResponse>(
                new ArtistsLoader(ArtistResponse.class, SingleArtistResponse.class, "ar", withAlbumCounts,
                        withArtwork, limit, offset), listener);

        return new RequestExecutable(request);

    }

    /**
     * Builds the same OfflineTracksQuery as getTracks with limit and offset appended, so the two
     * differ only by those trailing arguments; favoritesOnly is forwarded as given.
     */
    @Override
    public RequestExecutable getTracksPage(RetryingRequestListener<TracksResponse> listener, SortOrder order,
            boolean favoritesOnly, Integer offset, Integer limit) {
        SpiceRequest<TracksResponse> request = new SpiceRequest<TracksResponse>(
            new OfflineTracksQuery(TracksResponse.class, Track.class, "tr",order, favoritesOnly, limit, offset), listener);

        return new RequestExecutable(request);
    }

    /**
     * Uses the OfflineTracksQuery constructor that takes no paging arguments, so neither a limit
     * nor an offset reaches the loader.
     */
    @Override
    public RequestExecutable getTracks(RetryingRequestListener<TracksResponse> listener, SortOrder order,
            boolean onlyFavorites) {
        SpiceRequest<TracksResponse> request = new SpiceRequest<TracksResponse>(
            new OfflineTracksQuery(TracksResponse.class, Track.class, "tr",order, onlyFavorites), listener);

        return new RequestExecutable(request);
    }

    /**
     * Binds the id to the ":id" parameter of the ArtistLookup route and names the SpiceRequest
     * cache entry by appending the id to a fixed prefix, so each artist gets its own key; for
     * example, id "x1" gives "offline_artist_lookup_x1". The fixed value 60000L goes to
     * SpiceRequest alongside that name.
     */
    private RequestExecutable getArtistOffline(String id, RetryingRequestListener<OfflineResponse> listener) {
        ApiRoute route = ApiRoute.ArtistLookup;
        RequestParams params = new RequestParams(":id", id);
        String cacheName = "offline_artist_lookup_" + id;
        OfflineRequest offlineRequest = new OfflineRequest(route, registry, params, id);
        SpiceRequest<OfflineResponse> request = new SpiceRequest<OfflineResponse>(offlineRequest, cacheName, 60000L, listener);
        return new RequestExecutable(request);
    }

    /**
     * Playlist counterpart of getArtistOffline, using the PlayListFetch route, the
     * "offline_playlist_lookup_" prefix and the same 60000L value; the distinct prefix keeps
     * playlist and artist entries for the same id apart.
     */
    private RequestExecutable getPlaylistOffline(String id, RetryingRequestListener<OfflineResponse> listener) {
        ApiRoute route = ApiRoute.PlayListFetch;
        RequestParams params = new RequestParams(":id", id);
        String cacheName = "offline_playlist_lookup_" + id;
        OfflineRequest offlineRequest = new OfflineRequest(route, registry, params, id);
        SpiceRequest<OfflineResponse> request = new SpiceRequest<OfflineResponse>(offlineRequest,
                cacheName, 60000L, listener);
        return new RequestExecutable(request);
    }

    /**
     * Album counterpart, using AlbumLookup and the "offline_album_lookup_" prefix; getOfflineById
     * is the only caller of these three helpers.
     */
    private RequestExecutable getAlbumOffline(String id, RetryingRequestListener<OfflineResponse> listener) {
        ApiRoute route = ApiRoute.AlbumLookup;
        RequestParams params = new RequestParams(":id", id);
        String cacheName = "offline_album_lookup_" + id;
        OfflineRequest offlineRequest = new OfflineRequest(route, registry, params, id);
        SpiceRequest<OfflineResponse> request = new SpiceRequest<OfflineResponse>(offlineRequest,
                cacheName, 60000L, listener);
        return new RequestExecutable(request);
    }
    
    /**
     * Album, playlist and artist ids clear that container from the offline store. Track ids
     * remove the entity through OfflineTrackRemoveRequest. Any other type returns null.
     */
    @Override
    public RequestExecutable removeFromOffline(String containerId, String entityId, boolean via, RetryingRequestListener<List<String>> requestListener) {
        
        // MY_MUSIC_ALBUM and MY_MUSIC_PLAYLIST, which getOfflineById accepts, are not cases here,
        // so they fall to default and yield null.
        RequestExecutable request = null;
        switch(DaisyTypeWithId.naivelyGetTypeFromId(containerId)) {
            case ALBUM:
            case PLAYLIST:
            case ARTIST:
                // Remove container from offline data store
                request = removeFromOfflineStore(containerId, requestListener);
                break;
            case TRACK:
                // For a track, containerId is both the switch key and the first argument to the
                // removal request, with entityId and the flag after it; the container branch above
                // never uses entityId or the flag.
                request = removeTrackFromOffline(containerId, entityId, via, requestListener);
                break;
            default:
                break;
        }
        
        return request;
    }

    /**
     * Shared by albums, playlists and artists: all three build OfflinePlaylistClearRequest from
     * the container id alone, and the listener receives a List<String>.
     */
    private RequestExecutable removeFromOfflineStore(String containerId,
            RetryingRequestListener<List<String>> requestListener) {
        OfflinePlaylistClearRequest offlineRequest = new OfflinePlaylistClearRequest(containerId);
        SpiceRequest<List<String>> request = new SpiceRequest<List<String>>(offlineRequest, requestListener);
        return new RequestExecutable(request);
    }

    /**
     * Runs a removal. The via flag is passed through unchanged as the third argument.
     */
    private RequestExecutable removeTrackFromOffline(String containerId, String entityId, boolean via, RetryingRequestListener<List<String>> requestListener) {
        OfflineTrackRemoveRequest offlineRequest = new OfflineTrackRemoveRequest(containerId, entityId, via);
        SpiceRequest<List<String>> request = new SpiceRequest<List<String>>(offlineRequest, requestListener);
        return new RequestExecutable(request);
    }
    
    /**
     * Uses TrackArtworkDownloadTask with the Application, a different class from the
     * TrackArtworkCacheTask that storeTrack builds from the track alone.
     */
    @Override
    public RequestExecutable saveTrack(Track track, RetryingRequestListener<Boolean> requestListener) {
        TrackArtworkDownloadTask task = new TrackArtworkDownloadTask(ApplicationHolder.getApplication(), track);
        SpiceRequest<Boolean> request = new SpiceRequest<Boolean>(task, requestListener);

        return new RequestExecutable(request);
    }

    /**
     * Returns a request built on OfflineTrackAddRequest, but before returning it runs storeTrack
     * through executeOffline on the spice manager of the registered DaisyCoreApi. That artwork
     * step therefore happens on every call, even if the returned request is never executed, and it
     * is given no listener. It also fires through insertTrack.
     */
    @Override
    public RequestExecutable favoriteTrack(Track track, RetryingRequestListener<Boolean> requestListener) {
        Application application = ApplicationHolder.getApplication();
        OfflineTrackAddRequest offlineRequest = new OfflineTrackAddRequest(application, track);
        SpiceRequest<Boolean> request = new SpiceRequest<Boolean>(offlineRequest, requestListener);

        // The DaisyCoreApi comes from the global ApiRegistryProvider instance, not from this
        // class's registry field.
        DaisyCoreApi api = ApiRegistryProvider.getInstance().getApi(DaisyCoreApi.class);
        storeTrack(track, null).executeOffline(api.getSpiceManager());
        
        return new RequestExecutable(request);
    }

    
    /**
     * Private helper whose only caller is favoriteTrack, which always passes a null listener.
     */
    private RequestExecutable storeTrack(Track track, RetryingRequestListener<Boolean> requestListener) {
        TrackArtworkCacheTask task = new TrackArtworkCacheTask(track);
        SpiceRequest<Boolean> request = new SpiceRequest<Boolean>(task, requestListener);

        return new RequestExecutable(request);

    }
    
    
    /**
     * Loads an Album through OfflineTrackGroupRequest typed by Album.class, logging a fixed info
     * message under the DEVTAG tag on each call.
     */
    @Override
    public RequestExecutable getAlbumById(String id, RetryingRequestListener<Album> requestListener) {
        Application application = ApplicationHolder.getApplication();
        Log.i("DEVTAG", "getAlbumForId()");
        OfflineTrackGroupRequest request = new OfflineTrackGroupRequest<Album>(Album.class, id, application);
        
        SpiceRequest<Album> spice = new SpiceRequest<Album>(request, requestListener);

        return new RequestExecutable(spice);

    }

    /**
     * Same as getAlbumById, except for the Playlist class argument and the log message.
     */
    @Override
   public RequestExecutable getPlaylistById(String id, RetryingRequestListener<Playlist> requestListener) {
       Application application = ApplicationHolder.getApplication();
       Log.i("DEVTAG", "getPlaylistForId()");
       OfflineTrackGroupRequest request = new OfflineTrackGroupRequest<Playlist>(Playlist.class, id, application);
       
       SpiceRequest<Playlist> spice = new SpiceRequest<Playlist>(request, requestListener);

       return new RequestExecutable(spice);
    }

    @Override
    public RequestExecutable clearOfflineCache(RetryingRequestListener<Boolean> requestListener) {
        Application application = ApplicationHolder.getApplication();

        // Builds an OfflineCacheClearRequest, so running it clears the offline cache.
        OfflineCacheClearRequest offlineRequest = new OfflineCacheClearRequest(application);
        SpiceRequest<Boolean> request = new SpiceRequest<Boolean>(offlineRequest, requestListener);

        return new RequestExecutable(request);
    }

    /**
     * The File and the flag go to FolderDeleteTask unchanged; this method does not check whether
     * der exists or is a directory.
     */
    @Override
    public RequestExecutable deleteFolder(RetryingRequestListener<Boolean> requestListener, File der, boolean explodeFolder) {
        FolderDeleteTask task = new FolderDeleteTask(der, explodeFolder);
        SpiceRequest<Boolean> request = new SpiceRequest<Boolean>(task, requestListener);

        return new RequestExecutable(request);
    }

    /**
     * Passes queryPrefix to TrackMultiTypeLoader unaltered; there is no trimming or empty check
     * here, so an empty query reaches the loader as it is.
     */
    @Override
    public RequestExecutable searchMultitype(String queryPrefix, RetryingRequestListener<MultitypeResponse> requestListener) {
        Application application = ApplicationHolder.getApplication();
        TrackMultiTypeLoader offlineRequest = new TrackMultiTypeLoader(application, queryPrefix);
        SpiceRequest<MultitypeResponse> request = new SpiceRequest<MultitypeResponse>(offlineRequest, requestListener);
        return new RequestExecutable(request);
    }

    /**
     * Uses the general MultiTypeQueryLoader with the fixed string "al", the same string getAlbums
     * passes to AlbumsLoader, instead of TrackMultiTypeLoader.
     */
    @Override
    public RequestExecutable getAlbumsMultitype(String query, RetryingRequestListener<MultitypeResponse> requestListener) {
        Application application = ApplicationHolder.getApplication();
        MultiTypeQueryLoader offlineRequest = new MultiTypeQueryLoader(application, query,
                "al");
        SpiceRequest<MultitypeResponse> request = new SpiceRequest<MultitypeResponse>(offlineRequest, requestListener);
        return new RequestExecutable(request);
    }

    /**
     * The String[] comes from an ImageUrlsLoader built from the id alone, with no Application.
     */
    @Override
    public RequestExecutable getIds(String daisyId, RetryingRequestListener<String[]> requestListener) {
        ImageUrlsLoader imageUrlsLoader = new ImageUrlsLoader(daisyId);
        SpiceRequest<String[]> request = new SpiceRequest<String[]>(imageUrlsLoader, requestListener);
        return new RequestExecutable(request);
    }

    /**
     * Passes SingleAlbumResponse.class to the generic OfflineSingleResponseRequest;
     * getSinglePlaylist differs only in the class it passes and in its listener type.
     */
    @Override
    public RequestExecutable getSingleAlbum(String id, RetryingRequestListener<SingleAlbumResponse> requestListener) {
        Class<SingleAlbumResponse> clazz = SingleAlbumResponse.class;
        Application application = ApplicationHolder.getApplication();
        OfflineSingleResponseRequest offlineRequest = new OfflineSingleResponseRequest(clazz, application, id);
        SpiceRequest<SingleAlbumResponse> request = new SpiceRequest<SingleAlbumResponse>(offlineRequest, requestListener);
        return new RequestExecutable(request);
    }

    @Override
    public RequestExecutable getSinglePlaylist(String id, RetryingRequestListener<SinglePlaylistResponse> requestListener) {
        Class<SinglePlaylistResponse> clazz = SinglePlaylistResponse.class;
        Application application = ApplicationHolder.getApplication();
        OfflineSingleResponseRequest offlineRequest = new OfflineSingleResponseRequest(clazz, application, id);
        SpiceRequest<SinglePlaylistResponse> request = new SpiceRequest<SinglePlaylistResponse>(offlineRequest,
                requestListener);
        return new RequestExecutable(request);
    }

    /**
     * A single OfflineTracksRequest handles any id; getPlaylistTracks and getAlbumTracks both
     * forward here, so album and playlist ids take the same path.
     */
    @Override
    public RequestExecutable getTracksById(String id, RetryingRequestListener<TracksResponse> requestListener) {
        Application application = ApplicationHolder.getApplication();
        OfflineTracksRequest offlineRequest = new OfflineTracksRequest(application, id);
        SpiceRequest<TracksResponse> request = new SpiceRequest<TracksResponse>(offlineRequest, requestListener);
        return new RequestExecutable(request);
    }

    /**
     * Hands the list and groupId to OfflineTracksAddRequest without checking either for null or
     * emptiness.
     */
    @Override
    public RequestExecutable addTracksToPlaylist(String groupId, List<Track> tracks, RetryingRequestListener<Boolean> listener) {
        Application application = ApplicationHolder.getApplication();
        OfflineTracksAddRequest offlineRequest = new OfflineTracksAddRequest(application, groupId, tracks);
        SpiceRequest<Boolean> request = new SpiceRequest<Boolean>(offlineRequest, listener);
        return new RequestExecutable(request);
    }

    /**
     * From here down the methods only forward to another method, so any change to a target method
     * also changes its alias.
     */
    @Override
    public RequestExecutable getPlaylist(String id, RetryingRequestListener<SinglePlaylistResponse> requestListener) {
        return getSinglePlaylist(id, requestListener);
    }

    @Override
    public RequestExecutable getPlaylistTracks(String id, RetryingRequestListener<TracksResponse> requestListener) {
        return getTracksById(id, requestListener);
    }

    @Override
    public RequestExecutable getAlbumTracks(String id, RetryingRequestListener<TracksResponse> requestListener) {
        return getTracksById(id, requestListener);
    }

    @Override
    public RequestExecutable insertTracks(String groupId, List<Track> tracks, RetryingRequestListener<Boolean> listener) {
        return addTracksToPlaylist(groupId, tracks, listener);
    }

    /**
     * Because this forwards to favoriteTrack, it also triggers that method's immediate storeTrack
     * run.
     */
    @Override
    public RequestExecutable insertTrack(Track track, RetryingRequestListener<Boolean> requestListener) {
        return favoriteTrack(track, requestListener);
    }
}
