package com.talmera.android.client.onboarding.flow;

import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.requestparams.OnboardingParams;

/**
 * Sends the genre ratings and switches the fragment into the artist stage.
 */
class GenreSubmitRunnable implements Runnable {

    final SubmitClickListener parent;
    final OnboardingParams request;

    GenreSubmitRunnable(final SubmitClickListener parent, final OnboardingParams request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void run() {
        parent.fragment.genreService.rateGenres(request, parent.fragment.genreRatingCallback).execute(parent.fragment.requestListener);

        parent.fragment.sendOnboardingEvent();

        // Tracking resets before the new target type is set, so stage 2 events start fresh.
        parent.fragment.resetTracking();

        // ----- switch to the artist stage -----
        parent.fragment.targetType = Event.TargetType.ARTIST_INTERVIEW;
        parent.fragment.stage = OnboardingStage.ARTIST;
        parent.fragment.selectedArtistIds.clear();
        parent.fragment.dismissedArtists.clear();
        parent.fragment.updateProgressView();
        parent.fragment.sendStage2Impression();

        // Submit stays disabled until new artist selections enable it.
        parent.fragment.submitEnabled = false;
    }
}
