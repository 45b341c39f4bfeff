/*
 * Implements the genre operations. Each call builds an ApiRequest or MultitypeRequest for a fixed
 * ApiRoute with the shared registry. It wraps that in a SpiceRequest carrying a cache key, an
 * expiry and the caller's listener, and returns it as a RequestExecutable. Nothing reaches the
 * network until the caller executes the result. Cache keys are the route joined to the genre id,
 * so the same route for two genres is cached separately. The two image methods skip this machinery
 * and build a URL from the image route and three parameters.
 */
package com.talmera.androidsdk.toolbox.core.genre;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.genres.GenreBioResponse;
import com.talmera.androidsdk.model.genres.GenreResponse;
import com.talmera.androidsdk.model.genres.SingleGenreResponse;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.http.MultitypeRequest;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.requestparams.PagedRequestParam;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;

public class GenreApiImpl implements GenreApi {
    private final ApiRegistry config;

    public GenreApiImpl(final ApiRegistry config) {
        this.config = config;
    }

    @Override
    public RequestExecutable getGenres(final RequestParams param, final RetryingRequestListener<GenreResponse> listener, String genreId) {
        final ApiRequest request = new ApiRequest<GenreResponse>(GenreResponse.class, ApiRoute.GenresAll, config, param);
        // One hour: 1000 ms × 60 × 60 = 3,600,000 ms; the l suffixes keep the product in long
        // arithmetic.
        final long cacheExpiryDuration = 1000l * 60l * 60l;
        // The request is sent with param alone, so two calls with the same param but different
        // genreId values fetch the same data yet cache it under two keys.
        final SpiceRequest<GenreResponse> spiceRequest = new SpiceRequest<GenreResponse>(request, ApiRoute.GenresAll + genreId, cacheExpiryDuration, listener);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable getGenre(final RequestParams param, final RetryingRequestListener<SingleGenreResponse> listener, final String genreId, boolean cache) {
        final ApiRequest request = new ApiRequest<SingleGenreResponse>(SingleGenreResponse.class, ApiRoute.GenreById, config, param);
        final long cacheExpiryDuration = 1000l * 60l * 60l;
        
        SpiceRequest<SingleGenreResponse> spiceRequest;
        // With cache false the two-argument SpiceRequest is used, which is given no key and no
        // expiry here.
        if (cache) {
            spiceRequest = new SpiceRequest<SingleGenreResponse>(request, ApiRoute.GenreById + genreId, cacheExpiryDuration, listener);
        } else {
            spiceRequest = new SpiceRequest<SingleGenreResponse>(request, listener);
        }

        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable getGenreBio(final RequestParams param, final RetryingRequestListener<GenreBioResponse> listener, final String genreId) {
        final ApiRequest request = new ApiRequest<GenreBioResponse>(GenreBioResponse.class, ApiRoute.GenreBio, config, param);
        // One day: 1000 × 60 × 60 × 24 = 86,400,000 ms, twenty-four times the hourly expiry used
        // by the other calls.
        final long cacheExpiryDuration = 1000l * 60l * 60l * 24;
        final SpiceRequest<GenreBioResponse> spiceRequest = new SpiceRequest<GenreBioResponse>(request, ApiRoute.GenreBio + genreId, cacheExpiryDuration, listener);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable getGenreEditorsPick(final PagedRequestParam param, final RetryingRequestListener<MultitypeResponse> listener, final String genreId) {
        // Paged parameters become RequestParams through buildParams before the request is built; a
        // null param throws NullPointerException here, before anything is queued.
        final MultitypeRequest request = new MultitypeRequest(MultitypeResponse.class, ApiRoute.GenreEditorsPick, config, param.buildParams());
        final long cacheExpiryDuration = 1000l * 60l * 60l;
        final SpiceRequest<MultitypeResponse> spiceRequest = new SpiceRequest<MultitypeResponse>(request, ApiRoute.GenreEditorsPick + genreId, cacheExpiryDuration, listener);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable getGenreFeatured(final PagedRequestParam param, final RetryingRequestListener<MultitypeResponse> listener, final String genreId) {
        // Same shape as getGenreEditorsPick, differing only in route and cache key.
        final MultitypeRequest request = new MultitypeRequest(MultitypeResponse.class, ApiRoute.GenreFeatured, config, param.buildParams());
        final long cacheExpiryDuration = 1000l * 60l * 60l;
        final SpiceRequest<MultitypeResponse> spiceRequest = new SpiceRequest<MultitypeResponse>(request, ApiRoute.GenreFeatured + genreId, cacheExpiryDuration, listener);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable getGenreNewReleases(final PagedRequestParam param, final RetryingRequestListener<MultitypeResponse> listener, final String genreId) {
        // Same shape again, with the new-releases route as both endpoint and key prefix.
        final MultitypeRequest request = new MultitypeRequest(MultitypeResponse.class, ApiRoute.GenreNewReleases, config, param.buildParams());
        final long cacheExpiryDuration = 1000l * 60l * 60l;
        final SpiceRequest<MultitypeResponse> spiceRequest = new SpiceRequest<MultitypeResponse>(request, ApiRoute.GenreNewReleases + genreId, cacheExpiryDuration, listener);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable getGenrePlaylists(final PlaylistParams param, final RetryingRequestListener<PlaylistsResponse> listener, final String genreId) {
        // PlaylistParams also go through buildParams, but the result is parsed by a plain
        // ApiRequest into PlaylistsResponse rather than by MultitypeRequest.
        final ApiRequest request = new ApiRequest<PlaylistsResponse>(PlaylistsResponse.class, ApiRoute.GenrePlaylists, config, param.buildParams());
        final long cacheExpiryDuration = 1000l * 60l * 60l;
        final SpiceRequest<PlaylistsResponse> spiceRequest = new SpiceRequest<PlaylistsResponse>(request, ApiRoute.GenrePlaylists + genreId, cacheExpiryDuration, listener);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public String getGenreCoverUrl(String genreId) {
        // Same route and type as getGenreDefaultImageUrl; only the :specific value differs.
        final ApiRoute route = ApiRoute.ImageGetSpecificImageGet;
        final RequestParams params = new RequestParams();
        params.addParam(":id", genreId);
        params.addParam(":type", "genres");
        params.addParam(":specific", "cover");
        // Uses the static URL builder, so the registry is not consulted and no network call is
        // made.
        return HttpRequestExecutor.buildDefaultUrl(route, params).toString();
    }

    @Override
    public String getGenreDefaultImageUrl(String genreId) {
        final ApiRoute route = ApiRoute.ImageGetSpecificImageGet;
        final RequestParams params = new RequestParams();
        params.addParam(":id", genreId);
        params.addParam(":type", "genres");
        params.addParam(":specific", "default");
        return HttpRequestExecutor.buildDefaultUrl(route, params).toString();
    }
}
