/*
 * Queues the fragment's initialRunnable and then loads an image for each artist in
 * fragment.artists. Running out of memory during the loads finishes the hosting activity instead
 * of letting the error escape.
 */
package com.talmera.android.client.onboarding.flow;

import android.util.Log;

import com.talmera.androidsdk.model.onboarding.OnboardingArtistRef;

class ArtistImagesRunnable implements Runnable {

    final OnboardingFragment fragment;

    ArtistImagesRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try{
            // This is posted rather than run directly, so it waits in the handler's queue instead
            // of running inside this loop.
            fragment.handler.post(fragment.initialRunnable);
            for (OnboardingArtistRef artist : fragment.artists) {
                fragment.loadArtistImage(artist);
            }
        } catch (OutOfMemoryError e) {
            Log.e(OnboardingFragment.TAG, "Ran out of memory while setting artist images", e);
            fragment.getActivity().finish();
        }
    }
}
