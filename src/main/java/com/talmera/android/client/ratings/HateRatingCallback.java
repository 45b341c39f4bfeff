/*
 * Deferred action that sets or clears a hate rating once the player service is connected.
 * RatingController.setHated queues it with runWhenConnected. onResult first records the playing
 * track on the controller, so the response handlers can decide whether to refresh the widget. It
 * then either delegates to removeRating when hated is false, or sends a HATE update handled by
 * RatingSetHandler and logs a HATE_ADD analytics event.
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

class HateRatingCallback implements ServiceCallback<PlayerBinder> {
    /**
     * Despite its name, this is the spice manager the request executes on; it is passed unchanged
     * to removeRating.
     */
    final DaisySpiceManager callback;
    final RatingController controller;
    final boolean hated;
    final String targetId;
    /**
     * List position that the handlers echo back to the listener.
     */
    final int position;
    
    HateRatingCallback(RatingController controller, 
            String targetId, 
            boolean hated, 
            DaisySpiceManager callback,
            int position) {
        this.controller = controller;
        this.targetId = targetId;
        this.hated = hated;
        this.callback = callback;
        this.position = position;
    }
    
    @Override
    public void onResult(PlayerBinder binder) {
        // Must run before the request so that currentTrackId is up to date when the handler
        // compares it with pendingId.
        controller.updateCurrentTrack(binder);
        
        RatingParams params = new RatingParams(targetId);
        RatingType rating = hated ? RatingType.HATE : RatingType.NONE;
        DaisyTypeWithId daisyTypeWithId = DaisyTypeWithId.naivelyGetTypeFromId(targetId);
        if (RatingType.NONE == rating) {
            // Unhating goes through removeRating, which queues a separate RemoveRatingCallback on
            // the connector and sets pendingId to the same id again.
            controller.removeRating(targetId, callback, position);
        } else {
            params.setRating(RatingValue.HATE);
            controller.ratingApi.updateRating(params, 
                    new RatingSetHandler(controller, controller.context, position)).execute(callback);
            // The event is recorded as soon as the request is queued, not after the server
            // confirms it.
            RatingEvent ratingEvent = new RatingEvent(Event.EventType.HATE_ADD,
                    Event.targetTypeForId(daisyTypeWithId),
                    targetId,
                    null);
            EventTracker.getInstance().recordEvent(ratingEvent);
        }
    }
}
