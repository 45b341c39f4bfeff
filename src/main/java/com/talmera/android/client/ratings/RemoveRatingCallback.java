/*
 * Deferred delete of a target's rating, queued by RatingController.removeRating, including when
 * the love or hate callbacks are asked to unset a rating. Once the binder is available it updates
 * the current track id and sends a delete request. RatingRemoveHandler reports that request's
 * outcome for the list position. The method also builds a RATING_REMOVE analytics event for the
 * target.
 */
package com.talmera.android.client.ratings;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.RatingEvent;
import com.talmera.androidsdk.toolbox.core.requestparams.RatingParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

class RemoveRatingCallback implements ServiceCallback<PlayerBinder> {
    final DaisySpiceManager callback;
    final RatingController controller;
    final String targetId;
    final int position;
    
    RemoveRatingCallback(RatingController controller, String targetId, int position, 
            DaisySpiceManager callback) {
        this.controller = controller;
        this.targetId = targetId;
        this.position = position;
        this.callback = callback;
    }
    
    @Override
    public void onResult(PlayerBinder binder) {
        // Must precede the request so RatingRemoveHandler compares pendingId against the track
        // that is playing now.
        controller.updateCurrentTrack(binder);
        
        RatingParams params = new RatingParams(targetId);
        controller.ratingApi.deleteRating(params, 
                new RatingRemoveHandler(controller, controller.context, position)).execute(callback);
        // The target type is derived from the id string alone and then mapped to the event's
        // target type.
        DaisyTypeWithId daisyTypeWithId = DaisyTypeWithId.naivelyGetTypeFromId(targetId);
        RatingEvent ratingEvent = new RatingEvent(Event.EventType.RATING_REMOVE,
                Event.targetTypeForId(daisyTypeWithId),
                targetId,
                null);
    }
}
