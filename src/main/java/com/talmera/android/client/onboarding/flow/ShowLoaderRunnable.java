/*
 * Logs the artist submission and shows the fragment's loader; SubmitClickListener posts it once
 * the bubbles have had time to move to the profile.
 */
package com.talmera.android.client.onboarding.flow;

import android.util.Log;

class ShowLoaderRunnable implements Runnable {

    final SubmitClickListener parent;

    ShowLoaderRunnable(final SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Log.i(OnboardingFragment.TAG, "Submitting artists, showing loader.");
        parent.fragment.loader.show();
    }
}
