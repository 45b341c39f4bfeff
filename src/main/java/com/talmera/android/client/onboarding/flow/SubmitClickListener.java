/*
 * Handles the next button in both stages. In the genre stage, once there are enough bubbles, it
 * saves the sizes and bubble copies and builds "genres" params. It then posts GenreSubmitRunnable
 * for 500 ms after the bubbles finish moving to the profile. In the artist stage, once progress
 * reaches 1, it builds "objects" params with the selected and dismissed artists and submits them.
 * It posts ShowLoaderRunnable at the same kind of delay and records that due time in
 * fragment.timeStamp.
 */
package com.talmera.android.client.onboarding.flow;

import android.view.View;

import com.talmera.android.client.onboarding.views.Bubble;
import com.talmera.android.client.analytics2.AdXTracker;
import com.talmera.androidsdk.toolbox.core.requestparams.OnboardingParams;

import java.util.LinkedList;

class SubmitClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    SubmitClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.state == OnboardingState.GENRE) {
            // When the view reports too few bubbles, the tap does nothing: no event is sent and
            // the state is unchanged.
            if (!fragment.bubblesView.hasEnoughBubbles(1)) {
                return;
            }
            AdXTracker.sendEventWithProvider(fragment.getActivity().getApplicationContext(), "onboarding_submit_stage_1", fragment.loginUserId, fragment.loginType, fragment.socialUserId);
            fragment.genreSizeMap = fragment.bubblesView.getGenreSizeMap();

            // A fresh list of copy() results is kept, so the saved genre bubbles do not share a
            // list with bubblesView.
            fragment.previousGenreBubbles = new LinkedList<Bubble>();
            for (Bubble bubble : fragment.bubblesView.getBubbles()) {
                bubble = bubble.copy();
                fragment.previousGenreBubbles.add(bubble);
            }
            final OnboardingParams params = new OnboardingParams("genres", fragment.userId);
            fragment.bubblesView.addBubbleAttributes(params);

            fragment.targetId = fragment.bubblesView.getContents();

            final Runnable genreSubmitRunnable = new GenreSubmitRunnable(this, params);
            // The returned value is used as a delay in milliseconds, with 500 ms added as a
            // margin. For example, a return of 1200 posts the runnable after 1700 ms.
            final long time = fragment.transferBubblesToProfile();
            fragment.handler.postDelayed(genreSubmitRunnable, time + 500);

            fragment.hideInstructions();
        } else if (fragment.state == OnboardingState.ARTIST && fragment.calculateProgress() >= 1)  {
            AdXTracker.sendEventWithProvider(fragment.getActivity().getApplicationContext(), "onboarding_submit_stage_2", fragment.loginUserId, fragment.loginType, fragment.socialUserId);
            final OnboardingParams params = new OnboardingParams("objects", fragment.userId);
            fragment.bubblesView.addBubbleAttributes(params);

            final long time = fragment.transferBubblesToProfile();

            // Record the selected and dismissed artists with the submission
            for (String id : fragment.selectedArtistIds) {
                // Selected artist ids go in with the value -1, and dismissed artist ids go in
                // below with 0.
                params.putAttribute(id, -1);
            }

            for (Bubble bubble : fragment.dismissedArtists) {
                params.putAttribute(bubble.getID(), 0);
            }

            fragment.targetId = fragment.bubblesView.getContents();

            // The reply goes to fragment.codeResponseListener, and the request runs under the
            // fragment's lifecycleHelper.
            fragment.onboardingService.submitArtists(params, fragment.codeResponseListener).execute(fragment.lifecycleHelper);

            fragment.showInstructions();

            final Runnable showLoaderRunnable = new ShowLoaderRunnable(this);
            // This is the same moment the loader is posted for. AccountRefreshCallback waits until
            // it before posting pendingRunnable; for example, time 1200 at now N gives N + 1700.
            fragment.timeStamp = System.currentTimeMillis() + time + 500;
            fragment.handler.postDelayed(showLoaderRunnable, time + 500);
        }
    }
}
