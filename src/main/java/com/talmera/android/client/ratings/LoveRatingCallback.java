/*
 * Love-rating counterpart of the hate callback, queued by RatingController.setLiked and run once
 * the player binder is available. onResult refreshes the controller's current track id. It then
 * clears the rating through removeRating when liked is false, or sends LIKE through the rating API
 * with a RatingSetHandler for the given position and records a LOVE_ADD event.
 */
package com.talmera.android.client.ratings;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.RatingEvent;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating.RatingType;
import com.talmera.androidsdk.toolbox.core.requestparams.RatingParams;
import com.talmera.androidsdk.toolbox.core.requestparams.RatingValue;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

class LoveRatingCallback implements ServiceCallback<PlayerBinder> {
    /**
     * Spice manager the request runs on, passed through to removeRating when the rating is
     * cleared.
     */
    final DaisySpiceManager callback;
    final RatingController controller;
    final boolean liked;
    final String targetId;
    final int position;
    
    LoveRatingCallback(RatingController controller, String targetId, boolean liked, DaisySpiceManager callback, int position) {
        this.controller = controller;
        this.targetId = targetId;
        this.liked = liked;
        this.callback = callback;
        this.position = position;
    }
    
    @Override
    public void onResult(PlayerBinder binder) {
        // Runs first so RatingSetHandler sees the playing track when deciding whether to broadcast
        // to the widget.
        controller.updateCurrentTrack(binder);
        
        RatingParams params = new RatingParams(targetId);
        // A false liked maps to NONE, which selects the removal branch rather than sending a
        // rating value.
        RatingType ratingType = liked ? RatingType.LOVE : RatingType.NONE;
        DaisyTypeWithId daisyTypeWithId = DaisyTypeWithId.naivelyGetTypeFromId(targetId);

        if (RatingType.NONE == ratingType) {
            controller.removeRating(targetId, callback, position);
        } else {
            // The request carries LIKE while the event says LOVE_ADD; RatingSetHandler reads the
            // resulting type back from the server's response.
            params.setRating(RatingValue.LIKE);
            controller.ratingApi.updateRating(params, 
                    new RatingSetHandler(controller, controller.context, position)).execute(callback);
            // Recorded right after the request is queued, whatever its outcome.
            RatingEvent ratingEvent = new RatingEvent(Event.EventType.LOVE_ADD,
                    Event.targetTypeForId(daisyTypeWithId),
                    targetId,
                    null);
            EventTracker.getInstance().recordEvent(ratingEvent);
  
        }
    }
}
