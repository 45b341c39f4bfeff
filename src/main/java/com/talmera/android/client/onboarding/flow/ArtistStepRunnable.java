package com.talmera.android.client.onboarding.flow;

/**
 * Show the "more artists" button when it's time to show it.
 */
class ArtistStepRunnable implements Runnable {

    final OnboardingFragment fragment;

    ArtistStepRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The check runs when the callback fires, not when it is posted, so a stage change in
        // between suppresses the button.
        if (fragment.state == OnboardingState.ARTIST) {
            fragment.showMoreButton();
        }
    }
}
