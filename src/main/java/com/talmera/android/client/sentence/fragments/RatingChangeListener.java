/*
 * Receives results from a RatingController and forwards a newly set rating to the transport
 * fragment's callback. Load and removal results are ignored.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.ratings.RatingCallback;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating;

class RatingChangeListener implements RatingCallback {
    final RatingLoadCallback loader;

    RatingChangeListener(RatingLoadCallback callback) {
        loader = callback;
    }

    @Override
    public void onRatingSet(boolean success, int code, Rating.RatingType rating) {
        // The callback hears of a rating only when AppPreferences reports the rating system is not
        // used and a callback is set; the success flag and code are not checked.
        if (!AppPreferences.isRatingSystemUsed() && loader.fragment.callback != null) {
            loader.fragment.callback.onTrackRated(rating);
        }
    }

    @Override
    public void onRatingLoaded(boolean success) {
    }

    @Override
    public void onRatingRemoved(boolean success, int code) {
    }
}
