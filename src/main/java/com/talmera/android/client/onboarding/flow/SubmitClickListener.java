package com.talmera.android.client.onboarding.flow;

import android.view.View;

import com.talmera.android.client.onboarding.views.Bubble;
import com.talmera.android.client.analytics2.AdXTracker;
import com.talmera.androidsdk.toolbox.core.requestparams.OnboardingParams;

import java.util.LinkedList;

/**
 * Handles submit for both stages; it does nothing in START or when the stage's checks fail.
 */
class SubmitClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    SubmitClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.stage == OnboardingStage.GENRE) {
            // Returns silently when the genre selection is not enough to submit.
            if (!fragment.bubblesView.canSubmit(1)) {
                return;
            }
            AdXTracker.sendEventWithProvider(fragment.getActivity().getApplicationContext(), "onboarding_submit_stage_1", fragment.sessionId, fragment.loginType, fragment.loginUserId);
            fragment.genreSizeMap = fragment.bubblesView.getGenreSizeMap();

            // Copies each bubble so the snapshot does not change when the view reuses the bubbles
            // for artists.
            fragment.bubbleSnapshot = new LinkedList<Bubble>();
            for (Bubble bubble : fragment.bubblesView.getBubbles()) {
                bubble = bubble.copy();
                fragment.bubbleSnapshot.add(bubble);
            }
            final OnboardingParams params = new OnboardingParams("genres", fragment.userId);
            fragment.bubblesView.fillParams(params);

            fragment.contents = fragment.bubblesView.getContents();

            final Runnable genreSubmitRunnable = new GenreSubmitRunnable(this, params);
            final long time = fragment.getProfileCenterPosition();
            // Delays the genre upload until the profile has reached the center, plus 500 ms.
            fragment.handler.postDelayed(genreSubmitRunnable, time + 500);

            fragment.fadeOutInstructions();
        } else if (fragment.stage == OnboardingStage.ARTIST && fragment.getOverallProgress() >= 1)  {
            AdXTracker.sendEventWithProvider(fragment.getActivity().getApplicationContext(), "onboarding_submit_stage_2", fragment.sessionId, fragment.loginType, fragment.loginUserId);
            final OnboardingParams params = new OnboardingParams("objects", fragment.userId);
            fragment.bubblesView.fillParams(params);

            final long time = fragment.getProfileCenterPosition();

            // Record the selected and dismissed artists with the submission
            for (String id : fragment.selectedArtistIds) {
                // Selected artists are sent as -1 and dismissed ones as 0; a dismissed id also in
                // the selected list ends up as 0 because it is written later.
                params.putAttribute(id, -1);
            }

            for (Bubble bubble : fragment.dismissedArtists) {
                params.putAttribute(bubble.getID(), 0);
            }

            fragment.contents = fragment.bubblesView.getContents();

            fragment.genreService.submitArtists(params, fragment.artistSubmitCallback).execute(fragment.requestListener);

            fragment.showArtistInstructions();

            final Runnable showLoaderRunnable = new ShowLoaderRunnable(this);
            // Records when the loader appears so the app launch can wait until at least that
            // moment.
            fragment.proceedAtMillis = System.currentTimeMillis() + time + 500;
            fragment.handler.postDelayed(showLoaderRunnable, time + 500);
        }
    }
}
