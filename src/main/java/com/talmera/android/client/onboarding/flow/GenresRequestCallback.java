/*
 * Receives the list of onboarding genres. On success it stores a copy on the fragment and shows
 * the genre bubbles. It then requests the user's onboarding data, whose reply GenreSizeMapCallback
 * turns into bubble sizes, so the sizing request starts only after the genres are on screen. On
 * failure, a timeout shows the no-network view and any other error shows the network error view.
 */
package com.talmera.android.client.onboarding.flow;

import android.util.Log;
import android.view.View;

import com.talmera.androidsdk.model.genres.GenreResponse;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.userapi.UserApi;

import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;

class GenresRequestCallback extends RetryingRequestListener {

    final OnboardingFragment fragment;

    GenresRequestCallback(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object data) {
        onGenresLoaded((GenreResponse)data);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        super.onRequestFailure(error);
        Log.w(OnboardingFragment.TAG, "Did not receive onboarding genres", error);
        // A request timeout (HTTP 408) gets its own error view
        final Throwable cause = error.getCause();
        if (cause != null && cause instanceof HttpResponseException && ((HttpResponseException) cause).getStatusCode() == 408) {
            fragment.noNetworkView.setVisibility(View.VISIBLE);
        } else {
            fragment.networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void onGenresLoaded(GenreResponse response) {
        // response.getData() must not be null here, or the ArrayList constructor throws.
        fragment.genres = new ArrayList<>(response.getData());
        if (fragment.genres != null) {
            Log.i(OnboardingFragment.TAG, "Received " + fragment.genres.size() + " genres.");
        }

        fragment.showGenres();

        // Passing this callback lets GenreSizeMapCallback reach the fragment through
        // parent.fragment. This request goes through the shared API registry, not through
        // fragment.onboardingService.
        ApiRegistryProvider.getRegistry().getApi(UserApi.class).getOnboarding(fragment.userId, new GenreSizeMapCallback(this)).execute(fragment.lifecycleHelper);
    }
}
