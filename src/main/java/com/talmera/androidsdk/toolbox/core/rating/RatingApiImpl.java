/*
 * Builds, without running, the requests for reading, updating and deleting a rating. Each method
 * wraps RatingParams in an ApiRequest for a fixed route and reply type, turns off its retries,
 * pairs it with the caller's listener in the SDK's own SpiceRequest, and returns it inside a
 * RequestExecutable for the caller to execute.
 */
package com.talmera.androidsdk.toolbox.core.rating;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.models.ratings.RatingSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.talmera.androidsdk.toolbox.core.requestparams.RatingParams;

public class RatingApiImpl implements RatingApi {

    /**
     * Shared by all three methods; it is passed to each ApiRequest.
     */
    private final ApiRegistry registry;

    public RatingApiImpl(ApiRegistry registry) {
        this.registry = registry;
    }

    // Get Rating
    @Override
    public RequestExecutable getRating(RatingParams params,
                                       RetryingRequestListener<RatingSingleResponse> getRatingRequestListener,
                                       String path) {
        /*
         * Get Rating
         */
        ApiRequest getRatingRequest = new ApiRequest(RatingSingleResponse.class,
                ApiRoute.RatingGet,
                registry,
                params.buildParams());
        // The policy is set before wrapping, so the wrapped request carries it.
        getRatingRequest.setRetryPolicy(new NoRetryPolicy());
        // This SpiceRequest is the toolbox.core.request class, which takes the ApiRequest and the
        // listener; it is not RoboSpice's class used by the playlist requests.
        SpiceRequest spiceRequest = new SpiceRequest(getRatingRequest,
                getRatingRequestListener);
        // Nothing is sent here; the request runs only when the caller executes the returned
        // object.
        RequestExecutable requestExecutable = new RequestExecutable(spiceRequest);
        return requestExecutable;
    }

    // Update Rating request
    @Override
    public RequestExecutable updateRating(RatingParams params,
                                          RetryingRequestListener<RatingSingleResponse> ratingUpdateRequestListener) {

        /*
         * Update Rating
        */
        ApiRequest updateRatingRequest = new ApiRequest(RatingSingleResponse.class,
                ApiRoute.RatingUpdate,
                registry,
                params.buildParams());
        // Same steps as getRating, but with the RatingUpdate route and the RatingSingleResponse
        // reply.
        updateRatingRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest updateSpiceRequest = new SpiceRequest(updateRatingRequest,
                ratingUpdateRequestListener);
        RequestExecutable requestExecutable = new RequestExecutable(updateSpiceRequest);

        return requestExecutable;
    }


    // Delete Rating request
    @Override
    public RequestExecutable deleteRating(RatingParams params,
                                          RetryingRequestListener<CodeResponse> ratingDeleteRequestListener) {
        /*
         * Delete Rating
         */
        ApiRequest deleteRatingRequest = new ApiRequest(CodeResponse.class,
                ApiRoute.RatingDelete,
                registry,
                params.buildParams());
        // Delete uses the RatingDelete route and parses its reply as CodeResponse; retries are
        // likewise off.
        deleteRatingRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest updateSpiceRequest = new SpiceRequest(deleteRatingRequest,
                ratingDeleteRequestListener);
        RequestExecutable deleteRequestExecutable = new RequestExecutable(updateSpiceRequest);

        return deleteRequestExecutable;
    }
}
