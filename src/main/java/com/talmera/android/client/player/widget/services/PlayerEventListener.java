/*
 * Receives rating results and releases what each request held. Set and remove results stop the
 * service for their start id, and each result stops the shared request manager if it is running.
 */
package com.talmera.android.client.player.widget.services;

import com.talmera.android.client.ratings.RatingCallback;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating;

class PlayerEventListener implements RatingCallback {

    final WidgetService service;

    PlayerEventListener(WidgetService service) {
        this.service = service;
    }

    @Override
    public void onRatingSet(boolean success, int startId, Rating.RatingType rating) {
        service.stopSelf(startId);
        service.requestManager.stopIfRunning();
    }

    /**
     * A loaded rating carries no start id, so only the request manager is stopped.
     */
    @Override
    public void onRatingLoaded(boolean newRating) {
        service.requestManager.stopIfRunning();
    }

    @Override
    public void onRatingRemoved(boolean success, int startId) {
        service.stopSelf(startId);
        service.requestManager.stopIfRunning();
    }
}
