/*
 * Click handler that gates the more-artists request on the button's alpha and counts each request
 * it makes on the fragment.
 */
package com.talmera.android.client.onboarding.flow;

import android.view.View;

/**
 * Requests more artists while the more button is visible.
 */
class MoreClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    MoreClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Alpha above 0 is treated as "visible", so clicks during a fade-out still fetch.
        if (fragment.moreButton.getAlpha() > 0) {
            fragment.requestMoreArtists();
            // The counter goes up only when a request was actually made; taps on a fully
            // transparent button change nothing.
            fragment.moreArtistsTapCount++;
        }
    }
}
