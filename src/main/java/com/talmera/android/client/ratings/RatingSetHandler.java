/*
 * Response listener for rating updates sent by the love and hate callbacks. On success it takes
 * the rating type from the server's response rather than from the request and tells the listener.
 * It also refreshes the widget when the playing track is the pending target, and selects the
 * matching button while deselecting the other. On failure the listener gets false with a null
 * type.
 */
package com.talmera.android.client.ratings;

import android.content.Context;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.player.widget.model.BeatsWidgetUpdater;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating.RatingType;
import com.talmera.androidsdk.toolbox.core.models.ratings.RatingSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class RatingSetHandler extends RetryingRequestListener {
    final RatingController controller;
    private int position;

    @Override
    public void onRequestSuccess(Object object) {
       // Assumes the update request yields a RatingSingleResponse; any other type would throw
       // ClassCastException here.
       handleSetResponse((RatingSingleResponse) object);
    }
    
    public RatingSetHandler(RatingController controller, Context context, int position) {
        this.controller = controller;
        this.position = position;
    }
    
    @Override
    public void onRequestFailure(SpiceException spiceException) {
        super.onRequestFailure(spiceException);
        if (controller.listener != null) {
            // A null rating type marks the failure, as RatingCallback documents.
            controller.listener.onRatingSet(false, position, null);
        }
    }

    public void handleSetResponse(RatingSingleResponse rating) {
        Rating data = rating.getData();
        // Every step below uses the type the server reports, not the value that was requested.
        RatingType ratingType = data.getRatingType();

        if (controller.listener != null) {
            controller.listener.onRatingSet(true, position, ratingType);
        }
        if (controller.currentTrackId != null && controller.currentTrackId.equals(controller.pendingId)) {
            BeatsWidgetUpdater.broadcastRating(controller.context, ratingType);
        }

        // Only LOVE and HATE change the buttons and record in AppPreferences that ratings have
        // been used; any other type leaves the buttons as they were. Each case checks only the
        // button it selects and uses the other one directly, since the three-argument constructor
        // sets both.
        switch (data.getRatingType()) {
            case LOVE:
                if (controller.likeButton != null) {
                    controller.likeButton.setSelected(true);
                    controller.hateButton.setSelected(false);
                    AppPreferences.setRatingSystemUsed(true);
                }
                break;
            case HATE:
                if (controller.hateButton != null) {
                    controller.hateButton.setSelected(true);
                    controller.likeButton.setSelected(false);
                    AppPreferences.setRatingSystemUsed(true);
                }
                break;
            default:
        }
    }
}
