/*
 * Click handler that sets the prompt view to GONE. Nothing else changes, so the artist bubbles
 * underneath show again as they were.
 */
package com.talmera.android.client.onboarding.flow;

import android.view.View;

/**
 * Dismisses the "more artists required" prompt, back to the artist bubbles.
 */
class MoreArtistsBackClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    MoreArtistsBackClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.moreArtistsRequiredView.setVisibility(View.GONE);
    }
}
