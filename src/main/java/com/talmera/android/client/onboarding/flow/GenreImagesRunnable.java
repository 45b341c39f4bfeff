/*
 * Runnable that posts the fragment's initial check to the fragment's handler and then starts the
 * genre image loads. The two steps share the fragment's handler and bubbles through the fragment
 * reference.
 */
package com.talmera.android.client.onboarding.flow;

/**
 * Starts the genre check and requests an image for every genre.
 */
class GenreImagesRunnable implements Runnable {

    final OnboardingFragment fragment;

    GenreImagesRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // As for the artists, the check gives the bubbles their physics once they are all in.
        fragment.handler.post(fragment.initialRunnable);
        fragment.loadGenreImages();
    }
}
