/*
 * When the preceding animation ends, this switches both instruction texts to the completion
 * messages, choosing the relaunch body text when the fragment is a relaunch. It then fades both
 * texts in together over half a second. The start, cancel and repeat callbacks do nothing.
 */
package com.talmera.android.client.onboarding.flow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.talmera.android.client.R;

class ShowCompleteAnimatorListener implements Animator.AnimatorListener {

    final OnboardingFragment fragment;

    ShowCompleteAnimatorListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(final Animator animator) {

    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        fragment.instructionsText.setText(fragment.completeTitle);

        int resId = fragment.relaunch ? R.string.onboarding_complete_body_relaunch : R.string.onboarding_complete_body;
        fragment.tapInstructionsText.setText(resId);

        // A new set is built on each call and no reference is kept, so this fade cannot be
        // cancelled from elsewhere.
        final AnimatorSet set = new AnimatorSet();
        // Both fades start at alpha 0, so the new text is hidden at the start whatever alpha it
        // had before, and it reaches full opacity after 500 ms.
        final ObjectAnimator instructionsTextFade = ObjectAnimator.ofFloat(fragment.instructionsText, "alpha", 0, 1);
        final ObjectAnimator instructionsTapFade = ObjectAnimator.ofFloat(fragment.tapInstructionsText, "alpha", 0, 1);
        set.setDuration(500L);
        set.playTogether(instructionsTextFade, instructionsTapFade);
        set.start();
    }

    @Override
    public void onAnimationCancel(final Animator animator) {

    }

    @Override
    public void onAnimationRepeat(final Animator animator) {

    }
}
