/*
 * Handles the reply to the genre ratings upload, which carries the artists for the second stage. A
 * non-empty reply blocks going back, relabels the next button as finish and stores a copy of the
 * artists on the fragment. It then shows the artists, resets the selection and plays the intro. A
 * null or empty reply, or a failed request, shows the network error view.
 */
package com.talmera.android.client.onboarding.flow;

import android.util.Log;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.onboarding.activities.OnboardingActivity;
import com.talmera.androidsdk.model.onboarding.GenreRatingResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;

class GenreRatingCallback extends RetryingRequestListener {

    final OnboardingFragment fragment;

    GenreRatingCallback(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object data) {
        onGenreRatingReceived((GenreRatingResponse)data);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        super.onRequestFailure(error);
        Log.w(OnboardingFragment.TAG, "Failed to upload genres", error);
        fragment.networkErrorView.setVisibility(View.VISIBLE);
    }

    public void onGenreRatingReceived(GenreRatingResponse response) {
        Log.i(OnboardingFragment.TAG, "Received onboarding response");
        // A non-null response must also have a non-null data list; a null list would throw
        // NullPointerException at size().
        if (response != null && response.getData().size() != 0) {
            ((OnboardingActivity)fragment.getActivity()).setGoBackAllowed(false);
            fragment.nextButton.setText(R.string.onboarding_finish);
            // The copy keeps the fragment's list separate from the response object.
            fragment.artists = new ArrayList<>(response.getData());
            if (fragment.artists != null) {
                Log.i(OnboardingFragment.TAG, "Got back " + fragment.artists.size() + " artists.");
                fragment.showArtists();
                fragment.resetArtistSelection();
                fragment.animateIntro();
            }
        } else {
            fragment.networkErrorView.setVisibility(View.VISIBLE);
        }
    }
}
