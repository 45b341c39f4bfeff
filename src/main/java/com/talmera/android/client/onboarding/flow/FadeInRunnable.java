/*
 * Fades the fragment's instructions text and tap hint together from their current alpha to fully
 * opaque over 250 ms, using the fragment's shared interpolator.
 */
package com.talmera.android.client.onboarding.flow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * Fades the instructions text and the tap hint back in.
 */
class FadeInRunnable implements Runnable {

    final OnboardingFragment fragment;

    FadeInRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final AnimatorSet fadeAnimation = new AnimatorSet();
        // Starting from getAlpha rather than 0 lets a partly faded view carry on smoothly instead
        // of first jumping to transparent.
        final ObjectAnimator textFade = ObjectAnimator
                .ofFloat(fragment.instructionsText, "alpha", new float[] {
                        fragment.instructionsText.getAlpha(), 1
                });
        final ObjectAnimator tapFade = ObjectAnimator
                .ofFloat(fragment.tapInstructionsText, "alpha", new float[] {
                        fragment.tapInstructionsText.getAlpha(), 1
                });
        // Duration and interpolator set on the AnimatorSet apply to both children, so the text and
        // the hint finish together.
        fadeAnimation.setInterpolator(fragment.interpolator);
        fadeAnimation.setDuration(250L);
        fadeAnimation.playTogether(new Animator[] {
                textFade, tapFade
        });
        fadeAnimation.start();
    }

}
