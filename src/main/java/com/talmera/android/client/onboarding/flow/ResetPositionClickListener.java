package com.talmera.android.client.onboarding.flow;

import android.view.View;

import com.talmera.android.client.common.model.ImageLoaderHelper;

/**
 * Moves the instructions back into place when they are not at their resting
 * position.
 */
class ResetPositionClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    ResetPositionClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Exact float equality with the resting y from SlideUpRunnable; any position that differs
        // even slightly triggers a reset.
        if (fragment.instructionsText.getY() == 24.0F * ImageLoaderHelper.getDensity()) {
            return;
        }

        // Removing before posting keeps at most one pending reset, however many clicks arrive.
        fragment.handler.removeCallbacks(fragment.introFinishRunnable);
        fragment.handler.post(fragment.introFinishRunnable);
    }

}
