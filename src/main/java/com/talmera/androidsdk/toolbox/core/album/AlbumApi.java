/*
 * Declares the album lookups. Each takes filter parameters, a retrying listener typed to the
 * expected response model, and an album id. Each returns a RequestExecutable instead of a
 * response. Extending Api lets AlbumApiFactory hand an implementation back through
 * ApiFactory.create.
 */
package com.talmera.androidsdk.toolbox.core.album;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.AlbumReviewSingleResponse;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.FilterableRequestParams;

public interface AlbumApi extends Api {

  public RequestExecutable fetchAlbum(
      FilterableRequestParams params,
      RetryingRequestListener<SingleAlbumResponse> listener,
      String albumId);

  public RequestExecutable fetchAlbumTracks(FilterableRequestParams params,
      RetryingRequestListener<TracksResponse> listener,
      String albumId);

  /**
   * In AlbumApiImpl this is the only album call whose cache key also includes params.getId(), so
   * the same album fetched with params of different ids is cached separately.
   */
  public RequestExecutable fetchAlbumReview(FilterableRequestParams params,
                                                                  RetryingRequestListener<AlbumReviewSingleResponse> listener,
                                                                  String albumId);

  public RequestExecutable fetchAlbumCompanions(FilterableRequestParams params,
      RetryingRequestListener<AlbumsResponse> listener,
      String albumId);
  

  /**
   * The form some callers use for fetchAlbumTracks.
   */
  public RequestExecutable getAlbumTracks(FilterableRequestParams params,
      RetryingRequestListener<TracksResponse> listener,
      String albumId);
}
