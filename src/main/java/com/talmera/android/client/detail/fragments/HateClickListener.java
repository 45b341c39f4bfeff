/*
 * Applies a hate rating from the CTA menu: each tap flips the button and reports the new state for
 * the fragment's music object.
 */
package com.talmera.android.client.detail.fragments;

import android.view.View;
import android.widget.ImageButton;

import com.talmera.android.client.ratings.RatingController;

class HateClickListener implements View.OnClickListener {
    final CTAMenuFragment fragment;
    final RatingController ratingHelper;

    HateClickListener(CTAMenuFragment fragment, RatingController ratingHelper) {
        this.fragment = fragment;
        this.ratingHelper = ratingHelper;
    }

    @Override
    public void onClick(View v) {
        final ImageButton button = (ImageButton) v;
        // The flip comes first because isSelected() is then read as the value to send.
        button.setSelected(!button.isSelected());

        ratingHelper.setHated(fragment.musicObject.getId(), button.isSelected(), fragment.lifecycleHelper, 0);
    }
}
