/*
 * Animator listener that makes the instructions text and the tap instructions text visible when
 * the animation ends. The start, cancel and repeat callbacks are empty, so only the end of the
 * animation changes anything.
 */
package com.talmera.android.client.onboarding.flow;

import android.animation.Animator;
import android.view.View;

class ShowButtonsAnimatorListener implements Animator.AnimatorListener {

    final OnboardingFragment fragment;

    ShowButtonsAnimatorListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(final Animator animator) {
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        fragment.instructionsText.setVisibility(View.VISIBLE);
        fragment.tapInstructionsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }
}
