/*
 * Turns a track lookup into a cached request. It builds an ApiRequest on the TrackFetch route with
 * the caller's parameters, wraps it in a SpiceRequest with a cache key and a lifetime, and returns
 * it as a RequestExecutable for the caller to run. The registry handed in at construction is
 * shared by every request this instance builds.
 */
package com.talmera.androidsdk.toolbox.core.track;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.SingleTrackResponse;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParam;

/**
 * Builds the track lookup as a SpiceRequest cached per track id for a day.
 */
public class TrackApiImpl implements TrackApi {

    private final ApiRegistry client;

    public TrackApiImpl(ApiRegistry client) {
        this.client = client;
    }

    @Override
    public RequestExecutable getTrack(RequestParam requestParams, final RetryingRequestListener<SingleTrackResponse> listener, final String trackId) {
        // The track id travels in requestParams as ":id"; trackId only keys the cache entry.
        ApiRoute route = ApiRoute.TrackFetch;
        ApiRequest<SingleTrackResponse> request = new ApiRequest<SingleTrackResponse>(
                SingleTrackResponse.class, route, client, requestParams.buildParams());
        SpiceRequest<SingleTrackResponse> spiceRequest = new SpiceRequest<SingleTrackResponse>(
                request, route + trackId, 86400000L, listener);
        return new RequestExecutable(spiceRequest);
    }
}
