package com.talmera.android.client.onboarding.flow;

import android.view.View;

/**
 * Hides the prompt and all three error views at once.
 */
class HideErrorsClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    HideErrorsClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.promptView.setVisibility(View.GONE);
        fragment.retryErrorView.setVisibility(View.GONE);
        fragment.errorView.setVisibility(View.GONE);
        fragment.timeoutErrorView.setVisibility(View.GONE);
    }
}
