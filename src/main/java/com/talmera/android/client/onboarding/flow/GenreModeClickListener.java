package com.talmera.android.client.onboarding.flow;

import android.view.View;

import com.talmera.android.client.R;
import com.talmera.androidsdk.toolbox.core.models.event.Event;

/**
 * Switches the flow to the genre interview.
 */
class GenreModeClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    GenreModeClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.state = OnboardingState.GENRE;
        fragment.showInstructions();
        fragment.nextButton.setText(R.string.onboarding_next);
        // The genre interview starts progress from zero.
        fragment.progressBase = 0.0F;
        fragment.hideInstructions();
        // Old bubbles are cleared before the genres, stage and size map are set, so the rebuild
        // sees only the genre data.
        fragment.bubblesView.removeAllBubbles();
        fragment.bubblesView.setGenres(fragment.genres);
        fragment.bubblesView.populate(fragment.state);
        fragment.bubblesView.setGenreSizeMap(fragment.genreSizeMap);
        fragment.bubblesView.repositionBubbles();
        fragment.bubblesView.scheduleRebuild();
        // The genre step runs one second later, after the rebuild has had time to start.
        fragment.handler.postDelayed(fragment.initialRunnable, 1000);
        fragment.updateResetButton();
        fragment.hideMoreButton();
        fragment.updateProgress();
        fragment.targetType = Event.TargetType.GENRE_INTERVIEW;
        // The tracking reset comes after targetType is set to the genre interview, and before the
        // revisit is marked, since it clears that flag.
        fragment.resetMetrics();
        fragment.revisited = true;
    }
}
