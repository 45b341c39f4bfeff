/*
 * Response listener for the get request sent by RatingFetchCallback. Both outcomes first clear the
 * controller's pending flag, then notify the listener, the buttons and the widget. Failure resets
 * both buttons and broadcasts no rating. Success mirrors the server's rating type on the buttons
 * and the widget.
 */
package com.talmera.android.client.ratings;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.player.widget.model.BeatsWidgetUpdater;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating.RatingType;
import com.talmera.androidsdk.toolbox.core.models.ratings.RatingSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class RatingsGetHandler extends RetryingRequestListener {
    final RatingController controller;
    /**
     * Fixed to false in the constructor and passed to every AppLog.log call.
     */
    private final boolean debug;
    private final String tag = RatingsGetHandler.class.getSimpleName();

    RatingsGetHandler(RatingController controller) {
        this.controller = controller;
        this.debug = false;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        super.onRequestFailure(spiceException);
        AppLog.log(debug, tag, "RatingsGetResponseHandler - onRequestFailure");
        // Cleared so the next RatingFetchCallback does not cancel a request that has already
        // finished.
        controller.pending = false;
        
        if (controller.listener != null){
            controller.listener.onRatingLoaded(false);
        }

        // On failure both buttons are deselected, so the view shows no rating instead of one left
        // over from an earlier target.
        if (controller.likeButton != null) {
            controller.likeButton.setSelected(false);
            controller.hateButton.setSelected(false);
        }

        // Only the playing track's rating goes to the widget: with currentTrackId "t1" and
        // pendingId "t1", NONE is broadcast; if they differ, nothing is sent.
        if (controller.currentTrackId != null && controller.currentTrackId.equals(controller.pendingId)) {
            BeatsWidgetUpdater.broadcastRating(controller.context, RatingType.NONE);
        }

        // Logged at error level with the full stack trace, in addition to the debug-gated AppLog
        // line above.
        Log.e(tag, "Error on fetch rating: " + Log.getStackTraceString(spiceException));
    }

    @Override
    public void onRequestSuccess(Object object) {
        handleRatingResponse((RatingSingleResponse) object);
    }
    
    public void handleRatingResponse(RatingSingleResponse rating) {
        AppLog.log(debug, tag, "RatingsGetResponseHandler - onRequestSuccess");
        // Cleared before anything else so a following fetch does not try to cancel this completed
        // request.
        controller.pending = false;
        Rating data = rating.getData();

        if (controller.listener != null) {
            controller.listener.onRatingLoaded(true);
        }
        if (controller.currentTrackId != null && controller.currentTrackId.equals(controller.pendingId)) {
            BeatsWidgetUpdater.broadcastRating(controller.context, data.getRatingType());
        }
        if (controller.likeButton != null) {
            // Unlike the failure path, any type other than LOVE or HATE leaves both buttons as
            // they were, so a previously selected button stays selected when the server reports no
            // rating.
            switch (data.getRatingType()) {
                case LOVE:
                    controller.likeButton.setSelected(true);
                    controller.hateButton.setSelected(false);
                    break;
                case HATE:
                    controller.hateButton.setSelected(true);
                    controller.likeButton.setSelected(false);
                    break;
                default:
                    ;
            }
        }        
    }
}
