/*
 * Response listener for rating deletes started by RemoveRatingCallback. On failure it reports
 * false with the item position to the listener. On success it broadcasts an empty rating to the
 * widget when the playing track is the controller's pending target, then reports true. The like
 * and hate buttons are left unchanged here.
 */
package com.talmera.android.client.ratings;

import android.content.Context;

import com.talmera.android.client.player.widget.model.BeatsWidgetUpdater;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating.RatingType;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class RatingRemoveHandler extends RetryingRequestListener {
    final RatingController controller;
    private int position;
    
    public RatingRemoveHandler(RatingController controller, Context appContext, int position) {
        this.controller = controller;
        this.position = position;
    }
    
    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // The base class handles the failure first, and only then is the listener told.
        super.onRequestFailure(spiceException);
        if (controller.listener != null){
            controller.listener.onRatingRemoved(false, position);
        }
    }

    @Override
    public void onRequestSuccess(Object object) {
        // The response is cast to CodeResponse, but its contents are never read; any successful
        // reply counts as a removal.
        handleRemoveResponse((CodeResponse) object);
    }

    public void handleRemoveResponse(CodeResponse response) {

        // If currentTrackId and pendingId are both "t1", the widget shows no rating. If another
        // item was acted on in the meantime, pendingId differs and nothing is broadcast.
        if (controller.currentTrackId != null && controller.currentTrackId.equals(controller.pendingId)) {
            BeatsWidgetUpdater.broadcastRating(controller.context, RatingType.NONE);
        }
        
        if (controller.listener != null){
            controller.listener.onRatingRemoved(true, position);
        }
    }
}
