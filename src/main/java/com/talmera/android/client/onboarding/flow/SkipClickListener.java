/*
 * Click handler that hides the "more genres required" prompt and then calls fragment.onReset, the
 * same reset that NextStepClickListener uses.
 */
package com.talmera.android.client.onboarding.flow;

import android.view.View;

class SkipClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    SkipClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.moreGenresRequiredView.setVisibility(View.GONE);
        fragment.onReset();
    }
}
