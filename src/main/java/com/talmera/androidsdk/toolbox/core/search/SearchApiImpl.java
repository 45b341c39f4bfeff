/*
 * Builds requests for three search routes, and returns each one unexecuted inside a
 * RequestExecutable. Every method wraps an ApiRequest in a SpiceRequest with a cache key and -1L.
 * Music metadata search takes its key from the caller, while predictive and federated search
 * derive theirs from the params id.
 */
package com.talmera.androidsdk.toolbox.core.search;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.FederatedSearchResultSingleResponse;
import com.talmera.androidsdk.model.SearchResultCollectionResponse;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.requestparams.SearchRequestParam;

public class SearchApiImpl implements SearchApi
{
    // ------------------------------------------------------------------------
    // MEMBER VARIABLES
    // ------------------------------------------------------------------------
    private final ApiRegistry client;

    // ------------------------------------------------------------------------
    // CONSTRUCTOR
    // ------------------------------------------------------------------------
    public SearchApiImpl(ApiRegistry client)
    {
        this.client = client;
    }

    // ------------------------------------------------------------------------
    // PUBLIC METHODS
    // ------------------------------------------------------------------------
    @Override
    public RequestExecutable searchMusicMetadata(SearchRequestParam params, RetryingRequestListener<SearchResultCollectionResponse> listener, String cacheKey) {
        // All three methods share the same registry client and params.buildParams() call; only the
        // route and the response class vary.
        ApiRequest<SearchResultCollectionResponse> request = new ApiRequest<SearchResultCollectionResponse>(
                SearchResultCollectionResponse.class,
                ApiRoute.MusicMetadataSearch,
                client,
                params.buildParams());

        // The caller's cache key is passed on unchanged, so a null or repeated key reaches the
        // SpiceRequest as is.
        SpiceRequest<?> spiceRequest = new SpiceRequest(request, cacheKey, -1L, listener);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable predictiveSearch(SearchRequestParam params, RetryingRequestListener<SearchResultCollectionResponse> listener) {
        ApiRequest<SearchResultCollectionResponse> request = new ApiRequest<SearchResultCollectionResponse>(
                SearchResultCollectionResponse.class,
                ApiRoute.PredictiveSearch,
                client,
                params.buildParams());

        // The key is the fixed prefix plus the params id, so an id of 42 gives
        // predictive_combined_search_42. If getId returned null, Java string concatenation would
        // append the text null.
        String cacheKey = "predictive_combined_search_"+params.getId();
        SpiceRequest<?> spiceRequest = new SpiceRequest(request, cacheKey, -1L, listener);
        return new RequestExecutable(spiceRequest);

    }

    @Override
    public RequestExecutable federatedSearch(SearchRequestParam params, RetryingRequestListener<FederatedSearchResultSingleResponse> listener) {
        ApiRequest<FederatedSearchResultSingleResponse> request = new ApiRequest<FederatedSearchResultSingleResponse>(
                FederatedSearchResultSingleResponse.class,
                ApiRoute.FederatedSearch,
                client,
                params.buildParams());

        // This uses the same prefix as predictiveSearch, so for a given params id both methods
        // produce the identical key; id 42 gives predictive_combined_search_42 in both.
        String cacheKey = "predictive_combined_search_"+params.getId();
        SpiceRequest<?> spiceRequest = new SpiceRequest(request, cacheKey, -1L, listener);
        return new RequestExecutable(spiceRequest);

    }
}
