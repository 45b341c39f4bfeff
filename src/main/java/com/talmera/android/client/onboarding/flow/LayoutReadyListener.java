package com.talmera.android.client.onboarding.flow;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;

/**
 * Waits for the first layout in which the instructions text has a width, then places the views and
 * starts the intro step (the "more artists" button in the artist stage).
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final OnboardingFragment fragment;

    LayoutReadyListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Layouts that run before the text is measured are ignored, and the listener stays
        // registered for the next one.
        if (fragment.instructionsText.getWidth() > 0) {
            // Anchors the profile to the bottom of the screen, using the profile's height plus a
            // bottom margin.
            fragment.profileWrapper.setY(ImageLoaderHelper.getScreenHeight() - (fragment.profileWrapper.getHeight() + fragment.getResources().getDimension(R.dimen.onboarding_profile_bottom_margin)));
            fragment.instructionsText.setVisibility(View.VISIBLE);
            fragment.instructionsText.setOnClickListener(fragment.instructionsClickListener);
            fragment.tapInstructionsText.setVisibility(View.VISIBLE);

            // Offsets are in dp scaled by density; at density 2 the text sits at 48 px and the tap
            // hint at the text height plus 56 px.
            final float anchorPadding = ImageLoaderHelper.getDensity();
            fragment.instructionsText.setY(anchorPadding * 24);
            fragment.tapInstructionsText.setY(fragment.instructionsText.getHeight() + anchorPadding * 28);

            // Removing before posting keeps at most one pending copy if layout fires again.
            fragment.handler.removeCallbacks(fragment.delayedRunnable);
            fragment.handler.postDelayed(fragment.delayedRunnable, 500);

            fragment.handler.removeCallbacks(fragment.introStepRunnable);
            fragment.handler.post(fragment.introStepRunnable);

            // Only run once, after the first layout with a measured width
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                fragment.instructionsText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                fragment.instructionsText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
