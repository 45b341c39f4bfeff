/*
 * Animator listener that scales the thickness of the scrub and background bars by the animated
 * value. It sets the loaded bar's alpha 0.03 lower, so at fadeScrubBar's 0.03 floor the loaded bar
 * is fully transparent.
 */
package com.talmera.android.client.player.views;

import android.animation.ValueAnimator;

class ScrubFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final BeatsPlayerView view;

    ScrubFadeListener(final BeatsPlayerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (Float) animation.getAnimatedValue();

        view.scrubBar.setThicknessScale(animatedValue);
        view.backgroundBar.setThicknessScale(animatedValue);
        view.loadedBar.setAlpha(animatedValue - .03f);
    }
}
