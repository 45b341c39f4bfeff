/*
 * Posted by OnboardingAnimationView 7000 ms after init; it sets the view's ready flag and then
 * notifies the listener, if one has been set by that time.
 */
package com.talmera.android.client.onboarding.views;

class ReadyRunnable implements Runnable {

    final OnboardingAnimationView view;

    ReadyRunnable(final OnboardingAnimationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.ready = true;
        if (view.listener != null) {
            view.listener.onAnimationDone();
        }
    }
}
