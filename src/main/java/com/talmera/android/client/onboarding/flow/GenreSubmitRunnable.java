/*
 * Runs once the genre bubbles have moved to the profile. It uploads the genre ratings to the
 * fragment's genreRatingListener, sends the onboarding event and resets the metrics. It then puts
 * the fragment into the artist stage: it sets the target type and state, clears the earlier artist
 * choices, and refreshes progress, tracking and the next button.
 */
package com.talmera.android.client.onboarding.flow;

import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.requestparams.OnboardingParams;

class GenreSubmitRunnable implements Runnable {

    final SubmitClickListener parent;
    final OnboardingParams request;

    GenreSubmitRunnable(final SubmitClickListener parent, final OnboardingParams request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void run() {
        // The reply goes to fragment.genreRatingListener, and the request runs under the
        // fragment's lifecycleHelper.
        parent.fragment.onboardingService.setGenreRatings(request, parent.fragment.genreRatingListener).execute(parent.fragment.lifecycleHelper);

        parent.fragment.sendOnboardingEvent();

        parent.fragment.resetMetrics();

        // ----- switch to the artist stage -----
        parent.fragment.targetType = Event.TargetType.ARTIST_INTERVIEW;
        parent.fragment.state = OnboardingState.ARTIST;
        // These are cleared so that choices from an earlier artist stage do not leak into the
        // artist submission built by SubmitClickListener.
        parent.fragment.selectedArtistIds.clear();
        parent.fragment.dismissedArtists.clear();
        parent.fragment.updateProgress();
        parent.fragment.trackStageTwo();

        parent.fragment.updateNextButton();
    }
}
