/*
 * Animator listener that acts only when the fade ends, switching both text views to GONE so that
 * they stop taking layout space. Cancelling an Animator also calls onAnimationEnd, so a cancelled
 * fade hides them as well.
 */
package com.talmera.android.client.onboarding.flow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the instructions and the tap hint once they have faded out.
 */
class InstructionsFadeListener extends AnimatorListenerAdapter {

    final OnboardingFragment fragment;

    InstructionsFadeListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        fragment.instructionsText.setVisibility(View.GONE);
        fragment.tapInstructionsText.setVisibility(View.GONE);
    }
}
