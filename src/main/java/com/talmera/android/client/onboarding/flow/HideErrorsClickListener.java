/*
 * Click handler that hides all four message views: the "more genres" and "more artists" prompts
 * and both network error views. One tap dismisses whichever one is showing, and GONE also removes
 * them from the layout.
 */
package com.talmera.android.client.onboarding.flow;

import android.view.View;

class HideErrorsClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    HideErrorsClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.moreGenresRequiredView.setVisibility(View.GONE);
        fragment.moreArtistsRequiredView.setVisibility(View.GONE);
        fragment.networkErrorView.setVisibility(View.GONE);
        fragment.noNetworkView.setVisibility(View.GONE);
    }
}
