/*
 * Reordering these constants changes their ordinal values and compareTo results.
 */
package com.talmera.android.client.onboarding.flow;

/**
 * Declared in the order the flow moves through.
 */
public enum OnboardingState {
    START,
    GENRE,
    ARTIST
}
