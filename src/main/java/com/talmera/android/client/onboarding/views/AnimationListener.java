package com.talmera.android.client.onboarding.views;

/**
 * Callback for animation events.
 */
public interface AnimationListener {

    /**
     * Called when the animation has completed.
     */
    void onAnimationDone();

}
