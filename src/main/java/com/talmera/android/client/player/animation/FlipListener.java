/*
 * Finishes the view-animation card flip: when the back half ends, it hides and disables backView,
 * makes frontView visible and interactive, and starts the front half.
 */
package com.talmera.android.client.player.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

class FlipListener implements Animation.AnimationListener {
    final CardFlipAnimator owner;
    final View backView;
    final View frontView;
    final AnimationSet frontSet;

    FlipListener(CardFlipAnimator owner, View backView, View frontView, AnimationSet frontSet) {
        this.owner = owner;
        this.backView = backView;
        this.frontView = frontView;
        this.frontSet = frontSet;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps backView's space in the layout.
        backView.setVisibility(View.INVISIBLE);
        backView.setEnabled(false);
        backView.setClickable(false);
        backView.setFocusableInTouchMode(false);

        frontView.setVisibility(View.VISIBLE);
        frontView.setEnabled(true);
        frontView.setClickable(true);
        frontView.setFocusableInTouchMode(true);
        // Starting frontSet only here makes the front half run after the back half rather than
        // alongside it.
        frontView.startAnimation(frontSet);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
