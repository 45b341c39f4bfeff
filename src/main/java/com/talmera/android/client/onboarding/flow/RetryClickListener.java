/*
 * Click handler that asks the application to refresh its session; the cast means an Application
 * that is not a BeatsApplication throws ClassCastException.
 */
package com.talmera.android.client.onboarding.flow;

import android.view.View;

import com.talmera.android.client.BeatsApplication;

class RetryClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    RetryClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((BeatsApplication)fragment.getActivity().getApplication()).refreshSession();
    }
}
