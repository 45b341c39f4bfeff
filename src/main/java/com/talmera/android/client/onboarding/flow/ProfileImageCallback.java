/*
 * Callback for the profile photo load. Success shows the image and hides the border. Failure shows
 * the border only while the tap instructions are fully transparent, and it schedules another load
 * through delayedRunnable after one second, until pendingStep reaches 5.
 */
package com.talmera.android.client.onboarding.flow;

import android.util.Log;
import android.view.View;

import com.squareup.picasso.Callback;

class ProfileImageCallback implements Callback {

    final OnboardingFragment fragment;

    ProfileImageCallback(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        Log.i(OnboardingFragment.TAG, "Profile image loaded.");
        fragment.profileImage.setVisibility(View.VISIBLE);
        fragment.profileBorder.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        Log.i(OnboardingFragment.TAG, "No profile image available.");
        if (fragment.tapInstructionsText.getAlpha() == 0) {
            fragment.profileBorder.setVisibility(View.VISIBLE);
        }
        // This caps the retries. For example, starting from 3, retries happen at 3 and 4, and then
        // they stop.
        if (fragment.pendingStep < 5) {
            fragment.pendingStep++;
            fragment.handler.postDelayed(fragment.delayedRunnable, 1000);
        }
    }
}
