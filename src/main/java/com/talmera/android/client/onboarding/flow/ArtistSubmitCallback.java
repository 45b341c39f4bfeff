/*
 * Receives the result of the artist submission. Success leads to fragment.scheduleCompletion, and
 * so does a failure whose HTTP error message contains SubscriptionChangeInvalid. Any other failure
 * goes to the parent listener, hides the loader and shows the network error view.
 */
package com.talmera.android.client.onboarding.flow;

import android.util.Log;
import android.view.View;

import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import org.apache.http.client.HttpResponseException;

class ArtistSubmitCallback extends RetryingRequestListener {

    final OnboardingFragment fragment;

    ArtistSubmitCallback(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object data) {
        onCodeSuccess((CodeResponse)data);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        final Throwable cause = error.getCause();
        // A SubscriptionChangeInvalid message from the server is taken to mean the user is already
        // in the system, so completion goes ahead just as on success.
        if (cause != null && cause instanceof HttpResponseException && ((HttpResponseException) cause).getMessage().contains("SubscriptionChangeInvalid")) {
            Log.w(OnboardingFragment.TAG, "Already in the system. Entering the app as normal.");
            fragment.scheduleCompletion();
        } else {
            // For every other failure, the loader shown by the submit step is hidden and the
            // network error view takes its place.
            super.onRequestFailure(error);
            Log.e(OnboardingFragment.TAG, "Failed to submit artists data", error);
            fragment.loader.hide();
            fragment.networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void onCodeSuccess(CodeResponse response) {
        fragment.scheduleCompletion();
    }
}
