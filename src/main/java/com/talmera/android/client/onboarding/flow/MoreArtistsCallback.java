/*
 * Receives the result of a request for more artists and schedules each new artist onto the bubbles
 * view through AddArtistRunnable, spaced 100 ms apart. Artists that already have a bubble or are
 * already selected are skipped. A null, empty or all-duplicate response is reported to the
 * fragment as no more artists. Success and failure both clear the fragment's fetchingMore flag.
 */
package com.talmera.android.client.onboarding.flow;

import android.util.Log;

import com.talmera.androidsdk.model.onboarding.MoreArtistsResponse;
import com.talmera.androidsdk.model.onboarding.OnboardingArtistRef;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Handles the response to a request for more artists.
 */
class MoreArtistsCallback extends RetryingRequestListener {

    final OnboardingFragment fragment;

    MoreArtistsCallback(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object responseObject) {
        // The response object is cast to MoreArtistsResponse, so any other type throws
        // ClassCastException here.
        handleResponse((MoreArtistsResponse) responseObject);
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        // On failure no artists are added and onNoMoreArtists is not called.
        super.onRequestFailure(requestError);
        fragment.fetchingMore = false;
        Log.e(OnboardingFragment.TAG, "Failed to retrieve additional artists", requestError);
    }

    public void handleResponse(final MoreArtistsResponse response) {
        fragment.fetchingMore = false;

        // This is only logged; a response that arrives after the flow has left the artist stage is
        // still processed below.
        if (fragment.state != OnboardingState.ARTIST) {
            Log.i(OnboardingFragment.TAG, "Got back artists, but we've moved on.");
        }

        if (response != null) {
            if ((response.getData() != null) && (response.getData().size() != 0)) {
                Log.i(OnboardingFragment.TAG, "Received additional artists.");
                int offset = 0;

                // offset counts only accepted artists, so the delays have no gaps for skipped
                // ones: for A, a duplicate, then B, A is posted at 0 ms and B at 100 ms.
                for (final OnboardingArtistRef artist : response.getData()) {
                    if (!fragment.bubblesView.containsArtist(artist)
                            && !fragment.selectedArtistIds.contains(artist.getId())) {
                        final int i = offset;
                        fragment.handler.postDelayed(new AddArtistRunnable(this, artist), i * 100);
                        offset++;
                    } else {
                        Log.i(OnboardingFragment.TAG, "Got back a duplicate artist, ignoring it.");
                    }

                }

                // The instructions reappear, and the rebuild runs 2000 ms later, after the
                // staggered adds for up to 20 new artists have been posted to run.
                if (offset > 0) {
                    fragment.showInstructions();
                    fragment.bubblesView.scheduleRebuildAfter(2000);
                } else {
                    // Got back artists, but all were duplicates.
                    fragment.onNoMoreArtists();
                }
            } else {
                // Nobody left.
                fragment.onNoMoreArtists();
            }
        } else {
            fragment.onNoMoreArtists();
        }
    }

}
