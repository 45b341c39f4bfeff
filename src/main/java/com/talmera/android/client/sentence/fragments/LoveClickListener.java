/*
 * Flips the love button's selected state on click and sends the new state for the stored track id
 * to the rating controller. The fragment's lifecycle helper is reached through the loader
 * callback.
 */
package com.talmera.android.client.sentence.fragments;

import android.view.View;
import android.widget.ImageButton;

import com.talmera.android.client.ratings.RatingController;

class LoveClickListener implements View.OnClickListener {
    final RatingLoadCallback loader;
    final RatingController ratingController;
    final String trackId;

    LoveClickListener(RatingLoadCallback callback, RatingController ratingController, String trackId) {
        loader = callback;
        this.ratingController = ratingController;
        this.trackId = trackId;
    }

    @Override
    public void onClick(View view) {
        ImageButton button = (ImageButton) view;
        boolean selected = !button.isSelected();
        button.setSelected(selected);
        // The value sent is read back from the button after it is set, so the controller always
        // gets the toggled state.
        ratingController.setLiked(trackId, button.isSelected(), loader.fragment.lifecycleHelper, 0);
    }
}
