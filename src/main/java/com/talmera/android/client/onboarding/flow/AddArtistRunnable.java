/*
 * Posted on the fragment's handler with a staggered delay by MoreArtistsCallback; when run, it
 * adds one artist bubble to the fragment's bubbles view and then starts loading that artist's
 * image.
 */
package com.talmera.android.client.onboarding.flow;

import com.talmera.androidsdk.model.onboarding.OnboardingArtistRef;

/**
 * Adds a single additional artist to the bubbles.
 */
class AddArtistRunnable implements Runnable {

    final MoreArtistsCallback parent;
    final OnboardingArtistRef artist;

    AddArtistRunnable(final MoreArtistsCallback parent, final OnboardingArtistRef artist) {
        this.parent = parent;
        this.artist = artist;
    }

    @Override
    public void run() {
        parent.fragment.bubblesView.addArtist(artist);
        parent.fragment.loadArtistImage(artist);
    }
}
