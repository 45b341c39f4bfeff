/*
 * Deferred fetch of a target's current rating, queued by RatingController.loadRating. When the
 * binder arrives it refreshes the current track id and cancels any get request still pending. It
 * then sends a new get request handled by RatingsGetHandler and stores it on the controller, so a
 * later fetch can cancel it in turn.
 */
package com.talmera.android.client.ratings;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.toolbox.core.requestparams.RatingParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

class RatingFetchCallback implements ServiceCallback<PlayerBinder> {
    final DaisySpiceManager callback;
    final DaisyObjectWithId target;
    final RatingController controller;
    
    RatingFetchCallback(RatingController controller, DaisyObjectWithId target, DaisySpiceManager callback) {
        this.controller = controller;
        this.target = target;
        this.callback = callback;
    }
    
    @Override
    public void onResult(PlayerBinder binder) {
        controller.updateCurrentTrack(binder);
        
        RatingParams params = new RatingParams(target.getId());

        // pending only becomes true below, after ratingRequest has been assigned, so a stored
        // request exists whenever this branch runs.
        if (controller.pending) {
            // If a previous request hasn't returned, cancel it.
            controller.ratingRequest.cancel();
        }

        // execute spicemanager get of rating
        controller.ratingRequest = controller.ratingApi.getRating(params,
                new RatingsGetHandler(controller),
                target.getId()).execute(callback);

        // set the request as pending
        controller.pending = true;
    }

}
