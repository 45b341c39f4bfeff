/*
 * Builds the playlist API calls. Each public method wraps an ApiRequest or a specialised request
 * class, together with the caller's RetryingRequestListener, in a SpiceRequest and returns it
 * inside a RequestExecutable for the caller to run. Parameters come from
 * PlaylistParams.buildParams(), or from buildPlaylistParams for createPlaylist. Reads of a
 * playlist and its tracks register their cache keys with the inherited putInCache under the groups
 * "playlist" and "playlist_tracks". Writes purge those same groups by playlist id, so the group
 * strings in both places must stay identical. Several get/fetch methods are plain aliases that
 * delegate to one another.
 */
package com.talmera.androidsdk.toolbox.core.playlist;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.model.UsersDataResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.CacheHelper;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.models.playlist.CreatePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.playlist.request.AddTracksRequest;
import com.talmera.androidsdk.toolbox.core.playlist.request.AllTracksRequest;
import com.talmera.androidsdk.toolbox.core.playlist.request.CreatePlaylistRequest;
import com.talmera.androidsdk.toolbox.core.playlist.request.PlaylistFetchRequest;
import com.talmera.androidsdk.toolbox.core.playlist.request.UpdatePlaylistRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Handles all requests related to working with user playlists
 */
public class PlaylistRequests extends CacheHelper implements PlaylistApi {

    @SuppressWarnings("unused")
    private final static String TAG = PlaylistRequests.class.getCanonicalName();

    /**
     * The ApiRegistry given here goes to CacheHelper, and every request built below reads it back
     * through getConfig().
     */
    public PlaylistRequests(ApiRegistry config) {
        super(config);
    }

    /**
     * Uses the two-argument SpiceRequest constructor with no cache key or duration, so nothing is
     * registered for later eviction.
     */
    @Override
    public RequestExecutable fetchPlaylists(final PlaylistParams params,
                                            RetryingRequestListener<PlaylistsResponse> listener) {

        SpiceRequest<PlaylistsResponse> spiceRequest = new SpiceRequest<>(
                new ApiRequest<>(
                        PlaylistsResponse.class,
                        ApiRoute.PlaylistUserFetch,
                        getConfig(),
                        params.buildParams()
                ), listener);

        return new RequestExecutable(spiceRequest);
    }

    /**
     * Appends the given track ids to playlist id through AddTracksRequest on the
     * PlaylistTrackAppend route.
     */
    @Override
    public RequestExecutable addTrackIds(ArrayList<String> trackIds, String id, RetryingRequestListener<BaseData> listener) {
        SpiceRequest<BaseData> spiceRequest = new SpiceRequest<>(
                new AddTracksRequest(
                        ApiRoute.PlaylistTrackAppend, getConfig(), trackIds, id
                ), listener);

        // Eviction runs here, before the request is wrapped in RequestExecutable, so it does not
        // depend on whether the server call later succeeds.
        evictPlaylistTracksCache(id);
        return new RequestExecutable(spiceRequest);
    }

    /**
     * Sends the built params and the image file together through CreatePlaylistRequest on the
     * PlaylistCreate route; no cache group is touched.
     */
    @Override
    public RequestExecutable uploadPlaylistImage(PlaylistParams params, RetryingRequestListener<CreatePlaylistResponse> listener, File file) {

        SpiceRequest<CreatePlaylistResponse> spiceRequest = new SpiceRequest<>(
                new CreatePlaylistRequest(ApiRoute.PlaylistCreate, getConfig(), params.buildParams(), file), listener);

        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable fetchPlaylist(final PlaylistParams params,
                                           RetryingRequestListener<SinglePlaylistResponse> listener) {


        // Id, limit and offset are concatenated with no separator, so each page gets its own key;
        // for example id "42", limit 20 and offset 0 give "sinlge_playlist_cache42200".
        final String cacheKey = "sinlge_playlist_cache" + params.getId() + params.getLimit() + params.getOffset();
        // The key and the 60000L duration are handed to SpiceRequest so repeat calls for the same
        // page can be served from its cache.
        SpiceRequest<SinglePlaylistResponse> spiceRequest = new SpiceRequest<>(
                new ApiRequest<>(
                        SinglePlaylistResponse.class,
                        ApiRoute.PlayListFetch,
                        getConfig(),
                        params.buildParams()
                ), cacheKey, 60000L, listener);

        // Records cacheKey under the group "playlist" and the playlist id, so a later
        // evictPlaylistCache(id) purges every page key stored for that id.
        putInCache("playlist", SinglePlaylistResponse.class, params.getId(), cacheKey);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable fetchPlaylistTracks(final PlaylistParams params,
                                                 RetryingRequestListener<TracksResponse> listener, String playlistId) {

        // The cache key is the route's string form followed by the playlistId argument, so it
        // ignores limit and offset, and all pages of one playlist share one key.
        SpiceRequest<TracksResponse> spiceRequest = new SpiceRequest<>(
                new ApiRequest<>(
                        TracksResponse.class,
                        ApiRoute.PlaylistTracksFetch,
                        getConfig(),
                        params.buildParams()
                ), ApiRoute.PlaylistTracksFetch + playlistId, 60000L, listener);

        // Rebuilt exactly as the key passed to SpiceRequest above, but registered under
        // params.getId(); evictPlaylistTracksCache(id) reaches it only when that id matches
        // playlistId.
        final String cacheKey = ApiRoute.PlaylistTracksFetch + playlistId;
        putInCache("playlist_tracks", TracksResponse.class, params.getId(), cacheKey);
        return new RequestExecutable(spiceRequest);
    }

    /**
     * Sends the full track list with updatedPlaylist through UpdatePlaylistRequest on
     * PlaylistTracksUpdate; updatedPlaylist must be non-null because its id is read for eviction.
     */
    @Override
    public RequestExecutable addTracks(RetryingRequestListener<BaseData> listener, Playlist updatedPlaylist, List<Track> tracks) {

        SpiceRequest<BaseData> spiceRequest = new SpiceRequest<>(
                new UpdatePlaylistRequest(ApiRoute.PlaylistTracksUpdate, getConfig(), tracks, updatedPlaylist), listener
        );

        evictPlaylistTracksCache(updatedPlaylist.getId());

        return new RequestExecutable(spiceRequest);
    }

    /**
     * Takes its fields from the Playlist object through buildPlaylistParams rather than from
     * PlaylistParams, and sends them through PlaylistFetchRequest on the PlaylistUpdate route.
     */
    @Override
    public RequestExecutable createPlaylist(RetryingRequestListener<SinglePlaylistResponse> listener, Playlist playlist) {

        SpiceRequest<SinglePlaylistResponse> request = new SpiceRequest<>(
                new PlaylistFetchRequest(
                        ApiRoute.PlaylistUpdate, getConfig(), buildPlaylistParams(playlist)
                ), listener
        );

        // Purges only the "playlist" group for this id; cached track keys under "playlist_tracks"
        // are left in place.
        evictPlaylistCache(playlist.getId());

        return new RequestExecutable(request);

    }

    /**
     * Passes playlistId and playlistName to AllTracksRequest on PlaylistTrackAppend, then purges
     * the tracks group for that id.
     */
    @Override
    public RequestExecutable updatePlaylist(String playlistId, String playlistName, RetryingRequestListener<BaseData> listener) {

        SpiceRequest<BaseData> spiceRequest = new SpiceRequest<>(
                new AllTracksRequest(ApiRoute.PlaylistTrackAppend, getConfig(), playlistId, playlistName), listener
        );
        evictPlaylistTracksCache(playlistId);
        return new RequestExecutable(spiceRequest);


    }

    /**
     * Alias: same cache key and registration as fetchPlaylist.
     */
    @Override
    public RequestExecutable getPlaylist(final PlaylistParams params, RetryingRequestListener<SinglePlaylistResponse> listener) {
        return fetchPlaylist(params, listener);
    }

    /**
     * Alias of fetchPlaylistTracks with the arguments passed through unchanged.
     */
    @Override
    public RequestExecutable getPlaylistTracks(final PlaylistParams params, RetryingRequestListener<TracksResponse> listener, String playlistId) {
        return fetchPlaylistTracks(params, listener, playlistId);
    }

    /**
     * Alias of fetchPlaylistFollowers.
     */
    @Override
    public RequestExecutable getSubscribers(final PlaylistParams params, RetryingRequestListener<UsersDataResponse> listener) {
        return fetchPlaylistFollowers(params, listener);
    }

    /**
     * Alias of fetchPlaylistArtists.
     */
    @Override
    public RequestExecutable fetchArtists(final PlaylistParams params, RetryingRequestListener<ArtistResponse> listener) {
        return fetchPlaylistArtists(params, listener);
    }

    /**
     * Cached under the route string plus the playlist id with a duration of 1000L, far shorter
     * than the 60000L used by the other cached reads; the key is not registered with putInCache,
     * so no evict helper clears it.
     */
    @Override
    public RequestExecutable fetchPlaylistFollowers(final PlaylistParams params, RetryingRequestListener<UsersDataResponse> listener) {

        SpiceRequest<UsersDataResponse> spiceRequest = new SpiceRequest<>(
                new ApiRequest<>(
                        UsersDataResponse.class,
                        ApiRoute.PlaylistSubscribers,
                        getConfig(),
                        params.buildParams()
                ), ApiRoute.PlaylistSubscribers + params.getId(), 1000L, listener);

        return new RequestExecutable(spiceRequest);
    }

    /**
     * Builds the body for createPlaylist from the Playlist's id, access, name and description,
     * each added under its own key.
     */
    private RequestParams buildPlaylistParams(Playlist playlist) {
        RequestParams params = new RequestParams();
        params.addParam(":id", playlist.getId());
        // getAccess() must be non-null because toString() is called on it; Locale.ENGLISH keeps
        // the lower-casing independent of the device's default locale, which can otherwise change
        // letters such as "I".
        params.addParam("access", playlist.getAccess().toString().toLowerCase(Locale.ENGLISH));
        params.addParam("name", playlist.getName());
        params.addParam("description", playlist.getDescription());

        return params;
    }

    /**
     * The key adds ":" and the offset after the id, so each page is cached apart; id "42" and
     * offset 40 give the route string followed by "42:40".
     */
    @Override
    public RequestExecutable fetchPlaylistArtists(final PlaylistParams params, RetryingRequestListener<ArtistResponse> listener) {

        SpiceRequest<ArtistResponse> spiceRequest = new SpiceRequest<>(
                new ApiRequest<>(
                        ArtistResponse.class,
                        ApiRoute.PlaylistArtistsFetch,
                        getConfig(),
                        params.buildParams()
                ), ApiRoute.PlaylistArtistsFetch + params.getId() + ":" + params.getOffset(), 60000L, listener);
        return new RequestExecutable(spiceRequest);
    }

    /**
     * The cache key is userId alone, with no route prefix or paging values, so every page
     * requested for one user shares one entry.
     */
    @Override
    public RequestExecutable fetchUserPlaylists(PlaylistParams params, RetryingRequestListener<PlaylistsResponse> listener, String userId) {
        SpiceRequest<PlaylistsResponse> spiceRequest = new SpiceRequest<>(
                new ApiRequest<>(
                        PlaylistsResponse.class,
                        ApiRoute.PlaylistSubscribedPlaylist,
                        getConfig(),
                        params.buildParams()
                ), userId, 60000L, listener);

        return new RequestExecutable(spiceRequest);

    }

    /**
     * Calls the PlaylistCheckSubscription route and returns a CodeResponse to the listener.
     */
    @Override
    public RequestExecutable sharePlaylist(PlaylistParams params, RetryingRequestListener<CodeResponse> listener) {

        ApiRequest<CodeResponse> request = new ApiRequest<>(
                CodeResponse.class,
                ApiRoute.PlaylistCheckSubscription,
                getConfig(),
                params.buildParams()
        );

        // The retry policy is set on the ApiRequest before it is wrapped, so the SpiceRequest
        // carries NoRetryPolicy with it.
        request.setRetryPolicy(new NoRetryPolicy());

        SpiceRequest<CodeResponse> spiceRequest = new SpiceRequest<>(request, listener);

        return new RequestExecutable(spiceRequest);

    }

    @Override
    public RequestExecutable deletePlaylist(PlaylistParams params, RetryingRequestListener<CodeMessageResponse> listener) {

        // Deletion uses NoRetryPolicy too, set before the request is wrapped.
        ApiRequest<CodeMessageResponse> request = new ApiRequest<>(
                CodeMessageResponse.class,
                ApiRoute.PlaylistDelete,
                getConfig(),
                params.buildParams()
        );

        request.setRetryPolicy(new NoRetryPolicy());

        SpiceRequest<CodeMessageResponse> spiceRequest = new SpiceRequest<>(request, listener);

        // Both groups are purged for the same id, so neither cached playlist pages nor cached
        // tracks of the deleted playlist survive.
        String id = params.getId();
        evictPlaylistCache(id);
        evictPlaylistTracksCache(id);

        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable subscribePlaylist(final PlaylistParams params, RetryingRequestListener<CodeMessageResponse> listener) {

        // Like sharePlaylist and deletePlaylist, subscribing sets NoRetryPolicy before wrapping.
        ApiRequest<CodeMessageResponse> request = new ApiRequest<>(
                CodeMessageResponse.class,
                ApiRoute.PlaylistSubscribe,
                getConfig(),
                params.buildParams()
        );
        request.setRetryPolicy(new NoRetryPolicy());

        SpiceRequest<CodeMessageResponse> spiceRequest = new SpiceRequest<>(request, listener);

        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable removePlaylistSubscription(final PlaylistParams params, RetryingRequestListener<CodeMessageResponse> listener) {
        // No retry policy is set here, so the ApiRequest keeps whatever policy it has by default.
        ApiRequest<CodeMessageResponse> request = new ApiRequest<>(
                CodeMessageResponse.class,
                ApiRoute.PlaylistRemoveSubscription,
                getConfig(),
                params.buildParams()
        );
        SpiceRequest<CodeMessageResponse> spiceRequest = new SpiceRequest<>(request, listener);

        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable removeMultiplePlaylistSubscriptions(final PlaylistParams params, RetryingRequestListener<CodeMessageResponse> listener) {

        // Also leaves the ApiRequest's own retry policy unchanged, and purges no cache group.
        ApiRequest<CodeMessageResponse> request = new ApiRequest<>(
                CodeMessageResponse.class,
                ApiRoute.PlaylistRemoveMultipleSubscriptions,
                getConfig(),
                params.buildParams()
        );

        SpiceRequest<CodeMessageResponse> spiceRequest = new SpiceRequest<>(request, listener);

        return new RequestExecutable(spiceRequest);
    }

    /**
     * The manager is not stored anywhere; the call is used only to clear cached data through it.
     */
    @Override
    @Deprecated
    public void setRequestHandler(DaisySpiceManager spiceManager) {
        // Removes only the cached PlaylistsResponse entries; the other response types stay
        // cached.
        spiceManager.removeDataFromCache(PlaylistsResponse.class);
    }

    /**
     * Delegates to setRequestHandler, so its only effect is the cache removal done there.
     */
    @Override
    public void cancelRequests(DaisySpiceManager spiceManager) {
        setRequestHandler(spiceManager);
    }

    /**
     * Purges under the same "playlist" group string that fetchPlaylist passes to putInCache.
     */
    private void evictPlaylistCache(String id) {
        purgeCache("playlist", id);
    }

    /**
     * Purges under the "playlist_tracks" group that fetchPlaylistTracks registers keys in.
     */
    private void evictPlaylistTracksCache(String id) {
        purgeCache("playlist_tracks", id);
    }
}
