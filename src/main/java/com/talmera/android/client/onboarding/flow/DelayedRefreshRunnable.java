/*
 * Asks the fragment to load the profile photo again; it is posted after 500 ms by the layout
 * listener and after 1000 ms by each failed profile image load.
 */
package com.talmera.android.client.onboarding.flow;

class DelayedRefreshRunnable implements Runnable {

    final OnboardingFragment fragment;

    DelayedRefreshRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadProfilePhoto();
    }
}
