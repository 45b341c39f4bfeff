/*
 * Receives the Just for You request's result and hands it back to JustForYouFragment. A successful
 * page goes to onRecommendations, and any failure goes to onRecommendationsFailed.
 */
package com.talmera.android.client.home.discover;

import com.talmera.androidsdk.model.RecommendationsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Hands a page of Just for You recommendations to the fragment.
 */
class JustForYouCallback extends RetryingRequestListener<RecommendationsResponse> {
    final JustForYouFragment fragment;

    JustForYouCallback(JustForYouFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(RecommendationsResponse response) {
        fragment.onRecommendations(response);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // The base listener's failure handling runs first, then the fragment clears its in-flight
        // flag and loading state.
        super.onRequestFailure(spiceException);
        fragment.onRecommendationsFailed();
    }
}
