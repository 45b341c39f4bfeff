/*
 * Receives the current user's data. When the response holds a user, it is stored on the fragment
 * and the welcome title is shown. A failure is handed to the parent listener and then logged,
 * leaving the title unchanged.
 */
package com.talmera.android.client.onboarding.flow;

import android.util.Log;

import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class SingleUserCallback extends RetryingRequestListener {

    final OnboardingFragment fragment;

    SingleUserCallback(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object data) {
        onUserLoaded((SingleUserResponse) data);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        super.onRequestFailure(error);
        Log.e(OnboardingFragment.TAG, "request failure", error);
    }

    public void onUserLoaded(final SingleUserResponse response) {
        // The field is assigned even when the data is null, which clears any earlier user data on
        // the fragment.
        fragment.userData = response.getData();
        if (fragment.userData != null) {
            fragment.showWelcomeTitle();
        }
    }
}
