/*
 * Animator listener that applies each animated value both as the bar's thickness scale and as the
 * overlay view's alpha. On a fade-out, once the value reaches 0.01 or less, both views are set to
 * GONE.
 */
package com.talmera.android.client.player.views;

import android.animation.ValueAnimator;
import android.view.View;

class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BeatsPlayerView view;
    final CircularProgressBar seekBar;
    final View overlay;
    final boolean fadingIn;

    FadeUpdateListener(BeatsPlayerView view, final CircularProgressBar seekBar, final View overlay, final boolean fadingIn) {
        this.view = view;
        this.seekBar = seekBar;
        this.overlay = overlay;
        this.fadingIn = fadingIn;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (Float) animation.getAnimatedValue();

        seekBar.setThicknessScale(animatedValue);
        overlay.setAlpha(animatedValue);

        // hide view after animation
        if (!fadingIn && animatedValue <= 0.01) {
            // Fade-ins never hide anything; fadeBarAndView makes both views VISIBLE before it
            // starts the animator.
            seekBar.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
        }
    }
}
