/*
 * Shows the genre bubbles; ArtistImagesRunnable posts it to the handler before it loads the artist
 * images.
 */
package com.talmera.android.client.onboarding.flow;

class InitRunnable implements Runnable {

    final OnboardingFragment fragment;

    InitRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showGenres();
    }
}
