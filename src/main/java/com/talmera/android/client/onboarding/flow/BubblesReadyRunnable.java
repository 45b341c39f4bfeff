/*
 * Checks whether the bubbles view holds one bubble per item for the current stage, and either
 * retries later or finishes setup. In the genre stage, until a genre is chosen, it waits while
 * genres are missing or the bubble and genre counts differ. In the artist stage it waits while
 * artists are missing or the bubble and artist counts differ.
 */
package com.talmera.android.client.onboarding.flow;

/**
 * Check that the bubbles are ready to be combined with the UI.
 */
class BubblesReadyRunnable implements Runnable {

    final OnboardingFragment fragment;

    BubblesReadyRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // check that the bubbles are ready
        if (((fragment.state == OnboardingState.GENRE) && !fragment.genreSelectionMade
                && ((fragment.genres == null) || ((fragment.bubblesView.getBubbles() != null)
                && (fragment.bubblesView.getBubbles().size() != fragment.genres.size()))))
                || ((fragment.state == OnboardingState.ARTIST)
                && ((fragment.bubblesView.getArtists() == null) || (fragment.bubblesView
                        .getBubbles()
                        .size() != fragment.bubblesView.getArtists().size())))) {
            // Removing before posting leaves at most one pending initialRunnable on the handler.
            fragment.handler.removeCallbacks(fragment.initialRunnable);
            fragment.handler.postDelayed(fragment.initialRunnable, 500);
        } else {
            fragment.bubblesView.rebuildAllBodies();
            fragment.updateNextButton();
            fragment.updateResetButton();
            fragment.updateProgress();
        }
    }

}
