package com.talmera.android.client.onboarding.flow;

import android.util.Log;

import com.talmera.androidsdk.model.onboarding.OnboardingArtistRef;

/**
 * Starts the artist check and requests an image for every artist.
 */
class ArtistImagesRunnable implements Runnable {

    final OnboardingFragment fragment;

    ArtistImagesRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try{
            fragment.scheduleArtistCheck();
            for (OnboardingArtistRef artist : fragment.artists) {
                fragment.fetchArtistImage(artist);
            }
        } catch (OutOfMemoryError e) {
            Log.e(OnboardingFragment.TAG25, "Ran out of memory while setting artist images", e);
            fragment.getActivity().finish();
        }
    }
}
