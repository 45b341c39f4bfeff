/*
 * While a bubble is held, pins its physics body as static and tells the fragment how many 666 ms
 * intervals remain. Until three intervals have passed it reposts autoPopRunnable; after that it
 * pops and releases the bubble.
 */
package com.talmera.android.client.onboarding.views;

import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * Process the bubble during each increment of a slowly expanding gesture.
 */
class BubbleTickRunnable implements Runnable {
    final OnboardingBubblesView bubbles;

    BubbleTickRunnable(final OnboardingBubblesView bubbles) {
        this.bubbles = bubbles;
    }

    @Override
    public void run() {
        if (bubbles.pressedBubble != null) {
            bubbles.findBodyFor(bubbles.pressedBubble).setType(BodyDef.BodyType.StaticBody);

            // Counts whole intervals since touch-down: at 1400 ms i = 2, so onBubbleHold(1) is
            // reported and one more tick is posted; at 2000 ms i = 3 and the bubble pops.
            final int i = (int) ((System.currentTimeMillis() - bubbles.touchDownTime) / 666L);
            bubbles.fragment.onBubbleHold(3 - i);

            if (i < 1) {
                bubbles.pressedBubble.startPulse();
            }
            if (i < 3) {
                bubbles.handler.postDelayed(bubbles.autoPopRunnable, 666);
            } else {
                bubbles.popBubble(bubbles.pressedBubble, 0);
                bubbles.releasePressedBubble();
            }
        }
    }

}
