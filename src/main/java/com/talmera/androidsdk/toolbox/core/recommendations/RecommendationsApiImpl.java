/*
 * Builds the two Discover recommendation requests, featured content and editor picks, which differ
 * only in their ApiRoute. Each call creates a RecommendationsRequest with empty RequestParams and
 * the shared ApiRegistry, pairs it with a cache key and a time value of 60000 in a SpiceRequest,
 * and returns that inside a RequestExecutable. Nothing is stored between calls except the
 * registry, so the two methods can be called in any order.
 */
package com.talmera.androidsdk.toolbox.core.recommendations;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.RecommendationsResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.http.RecommendationsRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;

/**
 * This class is the core implementation of {@link com.talmera.androidsdk.toolbox.core.recommendations.RecommendationsApi}.
 * Each Recommendations method creates a {@link com.talmera.androidsdk.toolbox.core.http.RecommendationsRequest},
 * wraps it in a {@link com.talmera.androidsdk.toolbox.core.request.SpiceRequest} and returns it as a
 * {@link com.talmera.androidsdk.toolbox.core.request.RequestExecutable}.
 */
public class RecommendationsApiImpl implements RecommendationsApi {

    /**
     * Registry handed in by the factory and passed to every request built here.
     */
    protected final ApiRegistry client;

    public RecommendationsApiImpl(final ApiRegistry client) {
        this.client = client;
    }

    @Override
    public RequestExecutable fetchDiscoverFeatured(final RetryingRequestListener<RecommendationsResponse> listener,
                                                   final String filter) {

        // Goes into the SpiceRequest time argument, the same argument UserApiImpl fills with a
        // value its comments call a TTL.
        final long time = 60000L;
        final Class<RecommendationsResponse> responseClass = RecommendationsResponse.class;
        final ApiRoute route = ApiRoute.DiscoverFeatured;

        final RecommendationsRequest request = new RecommendationsRequest(responseClass, route, client,
            new RequestParams());
        // The key is the route's string form followed by the filter, so a filter of "top" gives
        // the route text plus "top", while an empty filter gives the route text alone; a null
        // filter is appended as the text "null". The raw SpiceRequest constructor produces an
        // unchecked conversion to the typed variable.
        final SpiceRequest<RecommendationsResponse> spice = new SpiceRequest(request, route + filter, time, listener);

        return new RequestExecutable(spice);
    }

    @Override
    public RequestExecutable fetchEditorPicks(final RetryingRequestListener<RecommendationsResponse> listener,
                                              final String filter) {

        final long time = 60000L;
        final Class<RecommendationsResponse> responseClass = RecommendationsResponse.class;
        final ApiRoute route = ApiRoute.DiscoverEditorPicks;

        final RecommendationsRequest request = new RecommendationsRequest(responseClass, route, client,
            new RequestParams());
        // Same key scheme as the featured call, but with a different route, so equal filters still
        // give distinct keys for the two endpoints.
        final SpiceRequest<RecommendationsResponse> spice = new SpiceRequest(request, route + filter, time, listener);

        return new RequestExecutable(spice);
    }
}
