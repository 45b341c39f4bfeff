/*
 * Implements each artist call the same way. It fills a fresh RequestParams with the artist id and
 * any paging, filter or ordering values, and wraps it with a route and response class in an
 * ApiRequest. That goes into a SpiceRequest with the listener, usually with a cache key and
 * lifetime, and is returned as a RequestExecutable. Cache keys start with the route's string form
 * and append id, name, order, filter or page with no separator; whether a key uses the id or the
 * name varies by method. getArtistImageUrl instead builds a URL and returns it without making a
 * request.
 */
package com.talmera.androidsdk.toolbox.core.artist;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.model.ArtistBioResponse;
import com.talmera.androidsdk.model.ArtistPromotionsResponse;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.model.ArtistsCollectionResponse;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.models.artist.SingleArtistResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;

import java.util.List;

public class ArtistApiImpl implements ArtistApi {

    /**
     * Registry passed to every ApiRequest; assigned once in the constructor.
     */
    private final ApiRegistry mClient;

    public ArtistApiImpl(ApiRegistry client) {
        mClient = client;
    }

    @Override
    public RequestExecutable fetchArtist(RetryingRequestListener<SingleArtistResponse> artistListener, String artistId) {
        ApiRoute route = ApiRoute.ArtistLookup;
        RequestParams params = new RequestParams();
        params.addParam(":id", artistId);
        ApiRequest<SingleArtistResponse> req = new ApiRequest<SingleArtistResponse>(SingleArtistResponse.class, route, mClient, params);
        // Two-argument SpiceRequest: no cache key or lifetime is given here, unlike the keyed
        // calls below.
        SpiceRequest<SingleArtistResponse> spi = new SpiceRequest<SingleArtistResponse>(req, artistListener);
        return new RequestExecutable(spi);
    }

    @Override
    public RequestExecutable fetchArtistsCollection(List<String> ids, RetryingRequestListener<ArtistsCollectionResponse> artistsListener) {
        ApiRoute route = ApiRoute.ArtistsCollection;
        RequestParams params = new RequestParams();
        // The whole id list is added under the single key "ids" through addParams rather than
        // addParam.
        params.addParams("ids", ids);
        ApiRequest<ArtistsCollectionResponse> req = new ApiRequest<ArtistsCollectionResponse>(ArtistsCollectionResponse.class, route, mClient, params);
        // Also built without a cache key or lifetime.
        SpiceRequest<ArtistsCollectionResponse> spi = new SpiceRequest<ArtistsCollectionResponse>(req, artistsListener);
        return new RequestExecutable(spi);
    }

    @Override
    public String getArtistImageUrl(String artistId) {
        ApiRoute route = ApiRoute.ImageGetSpecificImageGet;
        // Nothing is fetched: the id, the "artists" type and the "cover" variant go into params,
        // and buildDefaultUrl turns route and params into a URL whose string form is returned.
        RequestParams params = new RequestParams();
        params.addParam(":id", artistId);
        params.addParam(":type", "artists");
        params.addParam(":specific", "cover");
        return HttpRequestExecutor.buildDefaultUrl(route, params).toString();
    }

    @Override
    public RequestExecutable fetchLatestArtistAlbum(RetryingRequestListener<AlbumsResponse> newReleasesListener, String artistId, String artistName) {
        ApiRoute route = ApiRoute.ArtistAlbums;
        RequestParams params = new RequestParams();
        params.addParam(":id", artistId);
        // limit 1 with order_by "release_date desc" asks for a single album; artistName is not
        // used.
        params.addParam("limit", "1");
        params.addParam("order_by", "release_date desc");
        ApiRequest<AlbumsResponse> req = new ApiRequest<AlbumsResponse>(AlbumsResponse.class, route, mClient, params);
        // Cache key is the route, a "latest" segment and the artist id, cached for 24 hours.
        SpiceRequest<AlbumsResponse> spi = new SpiceRequest<AlbumsResponse>(req, route.toString() + "latest" + artistId, 86400000L, newReleasesListener);
        return new RequestExecutable(spi);
    }

    @Override
    public RequestExecutable fetchArtistEssentials(RetryingRequestListener<AlbumsResponse> artistEssentialsListener, String artistId, String artistName) {
        ApiRoute route = ApiRoute.ArtistEssentials;
        RequestParams params = new RequestParams();
        params.addParam(":id", artistId);
        // limit 3 caps the album count; the id goes in the request, but the cache key appends
        // "essential" and the artist name instead.
        params.addParam("limit", "3");
        ApiRequest<AlbumsResponse> req = new ApiRequest<AlbumsResponse>(AlbumsResponse.class, route, mClient, params);
        SpiceRequest<AlbumsResponse> spi = new SpiceRequest<AlbumsResponse>(req, route.toString() + "essential" + artistName, 86400000L, artistEssentialsListener);
        return new RequestExecutable(spi);
    }
    
    @Override
    public RequestExecutable fetchArtistPlaylists(RetryingRequestListener<PlaylistsResponse> artistPlaylistListener, String artistId, String artistName) {
        ApiRoute route = ApiRoute.ArtistEditorialPlaylists;
        RequestParams params = new RequestParams();
        params.addParam(":id", artistId);
        ApiRequest<PlaylistsResponse> req = new ApiRequest<PlaylistsResponse>(PlaylistsResponse.class, route, mClient, params);
        // Keyed by artist id, so artists sharing a name never share a cached entry.
        SpiceRequest<PlaylistsResponse> spi = new SpiceRequest<PlaylistsResponse>(req, route.toString() + artistId, 86400000L, artistPlaylistListener);
        return new RequestExecutable(spi);
    }

    @Override
    public RequestExecutable fetchSimilarArtists(RetryingRequestListener<ArtistResponse> similarArtistsListener, String artistId, String artistName) {
        ApiRoute route = ApiRoute.ArtistSimilar;
        RequestParams params = new RequestParams();
        params.addParam(":id", artistId);
        ApiRequest<ArtistResponse> req = new ApiRequest<ArtistResponse>(ArtistResponse.class, route, mClient, params);
        // Cached 24 hours under route plus artist name, so this key does not use artistId.
        SpiceRequest<ArtistResponse> spi = new SpiceRequest<ArtistResponse>(req, route.toString() + artistName, 86400000L, similarArtistsListener);
        return new RequestExecutable(spi);
    }
    
    @Override
    public RequestExecutable fetchArtistBio(RetryingRequestListener<ArtistBioResponse> artistBioListener, String artistId, String artistName) {
        ApiRoute route = ApiRoute.ArtistBio;
        RequestParams params = new RequestParams();
        params.addParam(":id", artistId);
        ApiRequest<ArtistBioResponse> req = new ApiRequest<ArtistBioResponse>(ArtistBioResponse.class, route, mClient, params);
        // Keyed by route plus artist id and cached 86400000 ms (24 hours); artistName is unused.
        SpiceRequest<ArtistBioResponse> spi = new SpiceRequest<ArtistBioResponse>(req, route.toString() + artistId, 86400000L, artistBioListener);
        return new RequestExecutable(spi);
    }

    @Override
    public RequestExecutable fetchArtistTracks(RetryingRequestListener<TracksResponse> popularSongListener, String artistId, String artistName, int page, String orderBy) {
        // Tracks and filtered albums are the only calls here that take paging and ordering from
        // the caller.
        ApiRoute route = ApiRoute.ArtistTracks;
        RequestParams params = new RequestParams();
        params.addParam(":id", artistId);
        // Fixed page size of 200; page is sent as the offset string unchanged, e.g. page 3 gives
        // offset "3".
        params.addParam("limit", String.valueOf(200));
        params.addParam("offset", String.valueOf(page));
        params.addParam("order_by", orderBy);
        // The cache key below joins route, name, order and page with no separator; for name
        // "Nico", order "title", page 3 it ends in "Nicotitle3".
        ApiRequest<TracksResponse> req = new ApiRequest<TracksResponse>(TracksResponse.class, route, mClient, params);
        // The key includes page, so each offset for the same artist and order has its own
        // cached entry.
        SpiceRequest<TracksResponse> spi = new SpiceRequest<TracksResponse>(req, route.toString() + artistName + orderBy + page, 86400000L, popularSongListener);
        return new RequestExecutable(spi);
    }

    @Override
    public RequestExecutable fetchArtistAlbumsFiltered(RetryingRequestListener<AlbumsResponse> albumListener, String artistId, String artistName, String filter, int page, String orderBy) {
        ApiRoute route = ApiRoute.ArtistAlbums;
        RequestParams params = new RequestParams();
        params.addParam(":id", artistId);
        // filter is prefixed with "release_format:", so "single" is sent as filters
        // "release_format:single".
        params.addParam("filters", "release_format:" + filter);
        // Page size here is 100, half the tracks limit; page again goes straight into offset.
        params.addParam("limit", String.valueOf(100));
        params.addParam("offset", String.valueOf(page));
        params.addParam("order_by", orderBy);
        // Example key ending for name "Nico", order "title", filter "single", page 0:
        // "Nicotitlesingle0".
        ApiRequest<AlbumsResponse> req = new ApiRequest<AlbumsResponse>(AlbumsResponse.class, route, mClient, params);
        // The key includes order, filter and page, so each offset has its own cached entry.
        SpiceRequest<AlbumsResponse> spi = new SpiceRequest<AlbumsResponse>(req, route.toString() + artistName + orderBy + filter + page, 86400000L, albumListener);
        return new RequestExecutable(spi);
    }

    @Override
    public RequestExecutable fetchArtistPromotions(RetryingRequestListener<ArtistPromotionsResponse> artistPromotionsListener, String artistId) {
        ApiRoute route = ApiRoute.TopSpinArtistPromo;
        RequestParams params = new RequestParams();
        // This route takes its id under ":artist_id" rather than the ":id" used elsewhere in this
        // class.
        params.addParam(":artist_id", artistId);
        ApiRequest<ArtistPromotionsResponse> req = new ApiRequest<ArtistPromotionsResponse>(ArtistPromotionsResponse.class, route, mClient, params);
        // Promotions are cached for 3600000 ms, one hour, the shortest lifetime set in this class.
        SpiceRequest<ArtistPromotionsResponse> spi = new SpiceRequest<ArtistPromotionsResponse>(req, route.toString() + artistId, 3600000L, artistPromotionsListener);
        return new RequestExecutable(spi);
    }

    @Override
    public RequestExecutable requestArtist(RetryingRequestListener<ArtistBioResponse> artistBioListener, String artistId, String artistName) {
        // Pure delegation, so it shares fetchArtistBio's route, cache key and lifetime.
        return fetchArtistBio(artistBioListener, artistId, artistName);
    }
}
