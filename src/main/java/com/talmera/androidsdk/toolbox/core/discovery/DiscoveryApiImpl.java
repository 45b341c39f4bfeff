/*
 * Turns each discovery call into a RequestExecutable that has not yet been run. Each method picks
 * a route and response class, builds an HTTP request from the params and the shared ApiRegistry,
 * and wraps it in a SpiceRequest together with the caller's retrying listener. None of these
 * methods starts the request, so the caller must execute the returned object.
 */
package com.talmera.androidsdk.toolbox.core.discovery;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.RecommendationsResponse;
import com.talmera.androidsdk.model.SentenceConfigSingleResponse;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.http.RecommendationsRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.requestparams.JustForYouParams;

public class DiscoveryApiImpl implements DiscoveryApi
{

    private final ApiRegistry client;

    public DiscoveryApiImpl(ApiRegistry client) {
        this.client = client;
    }

    @Override
    public RequestExecutable getJustForYou(JustForYouParams params, RetryingRequestListener<RecommendationsResponse> listener) {
        ApiRoute apiRoute = ApiRoute.JUST_FOR_YOU;
        String cacheKey = "just_for_you_" + params.getId();

        // The just-for-you call uses RecommendationsRequest rather than a plain ApiRequest, with
        // the JUST_FOR_YOU route and params.buildParams() as the request parameters.
        RecommendationsRequest request = new RecommendationsRequest(
                RecommendationsResponse.class,
                apiRoute,
                client,
                params.buildParams());

        long cacheExpiry = params.getOffset();

        // Built with the two-argument SpiceRequest constructor from the request and listener
        // alone, unlike the search calls, which also pass a cache key and -1L.
        SpiceRequest<?> defaultSpiceRequest = new SpiceRequest(request, listener);
        return new RequestExecutable(defaultSpiceRequest);

    }

    @Override
    public RequestExecutable getSentenceOptions(JustForYouParams params, RetryingRequestListener<SentenceConfigSingleResponse> listener) {
        // Sentence options and the sentence itself follow one pattern: the same kind of params
        // object goes through buildParams, and only the route and the response class differ.
        ApiRequest<SentenceConfigSingleResponse> request = new ApiRequest<SentenceConfigSingleResponse>(
                SentenceConfigSingleResponse.class,
                ApiRoute.SentenceOptions,
                client,
                params.buildParams());

        SpiceRequest<?> spiceRequest = new SpiceRequest(request, listener);
        return new RequestExecutable(spiceRequest);

    }

    @Override
    public RequestExecutable getTheSentence(JustForYouParams params, RetryingRequestListener<TracksResponse> listener) {
        ApiRequest<TracksResponse> request = new ApiRequest<TracksResponse>(
                TracksResponse.class,
                ApiRoute.TheSentence,
                client,
                params.buildParams());

        SpiceRequest<?> spiceRequest = new SpiceRequest(request, listener);
        return new RequestExecutable(spiceRequest);
    }

}
