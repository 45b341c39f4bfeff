/*
 * Per-frame listener for the slide animation that PlaylistBrowseFragment.toggleFilter starts.
 */
package com.talmera.android.client.browse;

import android.animation.ValueAnimator;
import android.view.View;

class FilterAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final PlaylistBrowseFragment owner;

    FilterAnimationListener(PlaylistBrowseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Float value = (Float) valueAnimator.getAnimatedValue();

        // At -1 the panel is one full height up, so visibility follows filterActive: it is shown
        // as an expand starts and gone once a collapse ends.
        if (value <= -1f) {
            owner.sortOptionsView.setVisibility(owner.filterActive ? View.VISIBLE : View.GONE);
        }

        // E.g. height 120 and value -0.5 give a translation of -60.
        float newY = value * owner.sortOptionsView.getHeight();
        if (newY != owner.sortOptionsView.getTranslationY()) {
            owner.sortOptionsView.setTranslationY(newY);
        }
    }
}
