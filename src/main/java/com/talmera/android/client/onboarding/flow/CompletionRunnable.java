/*
 * Runnable meant for delayed posting: when it runs it calls completeOnboarding on the fragment. It
 * keeps no state of its own.
 */
package com.talmera.android.client.onboarding.flow;

/**
 * Completes onboarding once the accepted artists have been shown for a while.
 */
class CompletionRunnable implements Runnable {

    final OnboardingFragment fragment;

    CompletionRunnable(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.completeOnboarding();
    }
}
