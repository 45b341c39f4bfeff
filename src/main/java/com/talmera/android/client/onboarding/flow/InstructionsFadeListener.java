package com.talmera.android.client.onboarding.flow;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the instructions and the tap hint once they have faded out.
 */
class InstructionsFadeListener implements Animator.AnimatorListener {

    final OnboardingFragment fragment;

    InstructionsFadeListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(final Animator animator) {
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        fragment.instructionsText.setVisibility(View.GONE);
        fragment.tapInstructionsText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }
}
