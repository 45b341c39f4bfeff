/*
 * Declares the three rating operations: get, update and delete. Each takes RatingParams and a
 * RetryingRequestListener typed to its reply, and returns a RequestExecutable. RatingApiImpl
 * builds these objects without running them.
 */
package com.talmera.androidsdk.toolbox.core.rating;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.toolbox.core.models.ratings.RatingSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.RatingParams;

public interface RatingApi extends Api {
    // Rating
    RequestExecutable updateRating(RatingParams ratingParams, RetryingRequestListener<RatingSingleResponse> ratingUpdateRequestListener);
    RequestExecutable getRating(RatingParams ratingParams, RetryingRequestListener<RatingSingleResponse> ratingDeleteRequestListener, String type);
    /**
     * Delete replies with a CodeResponse, while get and update reply with a RatingSingleResponse.
     */
    RequestExecutable deleteRating(RatingParams ratingParams, RetryingRequestListener<CodeResponse> ratingDeleteRequestListener);
}
