/*
 * Turns on the preference for the onboarding animation, then starts MainActivity as a fresh task
 * with a fade between the screens.
 */
package com.talmera.android.client.onboarding.flow;

import android.app.Activity;
import android.content.Intent;

import com.talmera.android.client.base.MainActivity;
import com.talmera.android.client.common.model.AppPreferences;

/**
 * Replaces onboarding with the main app
 */
class LaunchMainRunnable implements Runnable {

    final OnboardingFragment fragment;

    LaunchMainRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppPreferences.setShowOnboardingAnimation(true);
        final Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, onboarding
        // included, so back cannot return to it and no finish() call is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Activity activity = fragment.getActivity();
        activity.startActivity(intent);
        // This must follow startActivity so that the platform fade replaces the default
        // transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
