/*
 * Shows the genre instructions, plays the intro animation and then tracks stage one, in that
 * order.
 */
package com.talmera.android.client.onboarding.flow;

class ScreenSetupRunnable implements Runnable {

    final OnboardingFragment fragment;

    ScreenSetupRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showGenreInstructions();
        fragment.animateIntro();
        fragment.trackStageOne();
    }
}
