/*
 * Holds a bubble position and an onboarding stage, so that creating that one bubble can be posted
 * to a handler with a delay and run later.
 */
package com.talmera.android.client.onboarding.views;

import com.talmera.android.client.onboarding.flow.OnboardingState;

/**
 * Populates the bubbles for a stage when run after a delay.
 */
class DelayedBubbleRunnable implements Runnable {

    final OnboardingBubblesView bubbles;
    final int position;
    final OnboardingState step;

    DelayedBubbleRunnable(final OnboardingBubblesView bubbles, final int position,
            final OnboardingState step) {
        this.bubbles = bubbles;
        this.position = position;
        this.step = step;
    }

    @Override
    public void run() {
        bubbles.createBubbleFor(position, step, true);
    }

}
