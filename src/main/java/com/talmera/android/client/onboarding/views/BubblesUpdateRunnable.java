/*
 * Wraps a call to the bubbles view's updateBubbleSizes so it can be posted to a handler and run
 * later.
 */
package com.talmera.android.client.onboarding.views;

/**
 * Updates the bubble sizes.
 */
class BubblesUpdateRunnable implements Runnable {

    final OnboardingBubblesView bubbles;

    BubblesUpdateRunnable(final OnboardingBubblesView bubbles) {
        this.bubbles = bubbles;
    }

    @Override
    public void run() {
        bubbles.updateBubbleSizes();
    }

}
