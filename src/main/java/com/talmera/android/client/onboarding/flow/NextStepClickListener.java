/*
 * Click handler that only calls fragment.onReset; SkipClickListener makes the same call after
 * hiding the "more genres required" prompt.
 */
package com.talmera.android.client.onboarding.flow;

import android.view.View;

class NextStepClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    NextStepClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onReset();
    }
}
