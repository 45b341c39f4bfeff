/*
 * Rating callback for the full player that reacts only to a successful rating set. While the
 * rating system has not been used, it asks the fragment to show the ratings dialog for that rating
 * type. Removal and load results are ignored.
 */
package com.talmera.android.client.player.controlbar;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.ratings.RatingCallback;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating;

class RatingListener implements RatingCallback {

    final FullPlayerFragment owner;

    RatingListener(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void onRatingRemoved(boolean removed, int requestCode) {
    }

    public void onRatingLoaded(boolean loaded) {
    }

    public void onRatingSet(boolean set, int requestCode, Rating.RatingType type) {
        if (set && !AppPreferences.isRatingSystemUsed()) {
            owner.showRatingsDialog(type);
        }
    }
}
