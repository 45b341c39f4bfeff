/*
 * Implements each album call the same way. It wraps params.buildParams() in an ApiRequest for a
 * route and response class, then wraps that in a SpiceRequest with a cache key, a cache lifetime
 * in milliseconds and the listener, and returns it inside a RequestExecutable. The album id
 * argument only shapes cache keys; request parameters come solely from params. Lifetimes differ
 * per call, from one minute for companions to a day for album and review.
 */
package com.talmera.androidsdk.toolbox.core.album;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.AlbumReviewSingleResponse;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.requestparams.FilterableRequestParams;

public class AlbumApiImpl implements AlbumApi {

  /**
   * Registry handed to every ApiRequest; set once at construction.
   */
  private final ApiRegistry mClient;
  
  public AlbumApiImpl(ApiRegistry client) {
    mClient = client;
  }

  @Override
  public RequestExecutable fetchAlbum(FilterableRequestParams params,
      RetryingRequestListener<SingleAlbumResponse> albumListener,
      String album_id) {
    ApiRoute route = ApiRoute.AlbumLookup;
    // A null params fails here with NullPointerException, since buildParams is called on it; the
    // same holds in every method below.
    ApiRequest<SingleAlbumResponse> req = new ApiRequest<SingleAlbumResponse>(
        SingleAlbumResponse.class, route, mClient,
        params.buildParams());
    // Key is the route's string form followed by the album id; 86400000 ms is 24 hours.
    SpiceRequest<SingleAlbumResponse> spi = new SpiceRequest<SingleAlbumResponse>(
        req, route + album_id, 86400000L,
        albumListener);
    return new RequestExecutable(spi);
  }

  @Override
  public RequestExecutable fetchAlbumTracks(FilterableRequestParams params,
      RetryingRequestListener<TracksResponse> tracksListener,
      String album_id) {
    ApiRoute route = ApiRoute.AlbumTracks;
    ApiRequest<TracksResponse> req = new ApiRequest<TracksResponse>(
        TracksResponse.class, route, mClient,
        params.buildParams());
    // Tracks are cached for 3600000 ms, one hour, under route plus album id.
    SpiceRequest<TracksResponse> spi = new SpiceRequest<TracksResponse>(req,
        route + album_id, 3600000L,
        tracksListener);
    return new RequestExecutable(spi);
  }

  @Override
  public RequestExecutable fetchAlbumReview(FilterableRequestParams params,
                                                                  RetryingRequestListener<AlbumReviewSingleResponse> albumReviewListener,
                                                                  String albumId) {
    ApiRoute route = ApiRoute.AlbumReview;
    ApiRequest<AlbumReviewSingleResponse> req = new ApiRequest<AlbumReviewSingleResponse>(
            AlbumReviewSingleResponse.class, route, mClient,
        params.buildParams());
    // Built from a literal prefix instead of the route, then album id and params.getId() joined
    // with no separator.
    String cacheKey = "album_review_" + albumId + params.getId();
    SpiceRequest<AlbumReviewSingleResponse> spi = new SpiceRequest<AlbumReviewSingleResponse>(req, cacheKey, 86400000L,
            albumReviewListener);
    return new RequestExecutable(spi);
  }

  @Override
  public RequestExecutable fetchAlbumCompanions(FilterableRequestParams params,
      RetryingRequestListener<AlbumsResponse> companionsListener,
      String album_id) {
    ApiRoute route = ApiRoute.AlbumCompanions;
    ApiRequest<AlbumsResponse> req = new ApiRequest<AlbumsResponse>(
        AlbumsResponse.class, route, mClient,
        params.buildParams());
    // 60000 ms: companion lists stay cached for one minute, the shortest lifetime in this class.
    SpiceRequest<AlbumsResponse> spi = new SpiceRequest<AlbumsResponse>(req,
        route + album_id, 60000L,
        companionsListener);
    return new RequestExecutable(spi);
  }
  

  @Override
  public RequestExecutable getAlbumTracks(FilterableRequestParams params,
      RetryingRequestListener<TracksResponse> listener,
      String albumId) {
    // Pure delegation, so both names share one route, cache key and lifetime.
    return fetchAlbumTracks(params, listener, albumId);
  }
}
