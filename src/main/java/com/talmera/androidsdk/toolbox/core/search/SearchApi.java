package com.talmera.androidsdk.toolbox.core.search;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.FederatedSearchResultSingleResponse;
import com.talmera.androidsdk.model.SearchResultCollectionResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.SearchRequestParam;

/**
 * SearchApi API client. Currently offers multiple search endpoints.
 * @see Api
 */
public interface SearchApi extends Api {

    /**
     * Invokes the music metadata search endpoint.
     *
     * @param params the search parameters
     * @param listener a RetryingRequestListener that will receive a SearchResultCollectionResponse.
     * @param cacheKey the key used to cache the results requested in this call.
     * @return the operation to be executed.
     */
    public RequestExecutable searchMusicMetadata(SearchRequestParam params, RetryingRequestListener<SearchResultCollectionResponse> listener, String cacheKey);

    /**
     * Invokes the predictive search endpoint.
     *
     * @param params the search parameters
     * @param listener a RetryingRequestListener that will receive a SearchResultCollectionResponse.
     * @return the operation to be executed.
     */
    public RequestExecutable  predictiveSearch(SearchRequestParam params, RetryingRequestListener<SearchResultCollectionResponse> listener);


    /**
     * Invokes the federated search endpoint.
     *
     * @param params the search parameters
     * @param listener a RetryingRequestListener that will receive a FederatedSearchResultSingleResponse.
     * @return the operation to be executed.
     */
    public RequestExecutable  federatedSearch(SearchRequestParam params, RetryingRequestListener<FederatedSearchResultSingleResponse> listener);

}
