/*
 * Bubble sizes that cycleSize steps through in order, wrapping from LARGE back to NORMAL.
 */
package com.talmera.android.client.onboarding.views;

public enum BubbleSize {
    NORMAL, MEDIUM, LARGE
}
