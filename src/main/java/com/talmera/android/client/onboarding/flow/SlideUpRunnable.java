/*
 * Slides the instructions text to 24 units from the top and the tap hint to just below it over 500
 * ms, then refreshes the fragment's next button. The hint starts 16 units below the text's current
 * bottom edge and lands 4 units below the text's new bottom edge. It starts 100 ms later, so it
 * trails the text.
 */
package com.talmera.android.client.onboarding.flow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.talmera.android.client.common.model.ImageLoaderHelper;

/**
 * Slides the instructions text and the tap hint up to their resting position.
 */
class SlideUpRunnable implements Runnable {

    final OnboardingFragment fragment;

    SlideUpRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Offsets are scaled by ImageLoaderHelper.getDensity(); at a density of 2 the text ends at
        // y = 48.
        final float density = ImageLoaderHelper.getDensity();
        final float tapStartY = fragment.instructionsText.getY() + fragment.instructionsText.getHeight()
                + 16.0F * density;
        final AnimatorSet slideAnimation = new AnimatorSet();
        final ObjectAnimator textSlide = ObjectAnimator
                .ofFloat(fragment.instructionsText, "y", new float[] {
                        fragment.instructionsText.getY(), 24.0F * density
                });
        final ObjectAnimator tapSlide = ObjectAnimator
                .ofFloat(fragment.tapInstructionsText, "y", new float[] {
                        tapStartY, 28.0F * density + fragment.instructionsText.getHeight()
                });
        tapSlide.setStartDelay(100L);
        slideAnimation.setInterpolator(fragment.interpolator);
        slideAnimation.setDuration(500L);
        slideAnimation.playTogether(new Animator[] {
                textSlide, tapSlide
        });
        slideAnimation.start();
        fragment.updateNextButton();
    }
}
