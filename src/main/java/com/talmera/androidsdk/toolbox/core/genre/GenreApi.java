/*
 * Declares the genre operations of the SDK. Each fetch method takes request parameters and a
 * retrying listener typed to its response. It returns a RequestExecutable that the caller runs
 * later. The two image methods return a URL string at once. GenreApiImpl implements this
 * interface, and GenreApiFactory hands out one shared instance of it.
 */
package com.talmera.androidsdk.toolbox.core.genre;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.genres.GenreBioResponse;
import com.talmera.androidsdk.model.genres.GenreResponse;
import com.talmera.androidsdk.model.genres.SingleGenreResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.PagedRequestParam;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;

public interface GenreApi extends Api {

    /**
     * In GenreApiImpl the genreId is not sent with this request; it only forms part of the cache
     * key.
     */
    public RequestExecutable getGenres(final RequestParams param, final RetryingRequestListener<GenreResponse> listener, String genreId);

    /**
     * The cache flag chooses between a request cached under the genre id and a request with no
     * cache key.
     */
    public RequestExecutable getGenre(final RequestParams param, final RetryingRequestListener<SingleGenreResponse> listener, final String genreId, boolean cache);

    public RequestExecutable getGenrePlaylists(final PlaylistParams param, final RetryingRequestListener<PlaylistsResponse> listener, final String genreId);

    public RequestExecutable getGenreEditorsPick(final PagedRequestParam param, final RetryingRequestListener<MultitypeResponse> listener, final String genreId);

    /**
     * Only builds a URL; no request is made.
     */
    public String getGenreCoverUrl(String genreId);

    public RequestExecutable getGenreBio(final RequestParams param, final RetryingRequestListener<GenreBioResponse> listener, final String genreId);

    public RequestExecutable getGenreFeatured(final PagedRequestParam param, final RetryingRequestListener<MultitypeResponse> listener, final String genreId);

    public String getGenreDefaultImageUrl(String genreId);

    public RequestExecutable getGenreNewReleases(final PagedRequestParam param, final RetryingRequestListener<MultitypeResponse> listener, final String genreId);
}
