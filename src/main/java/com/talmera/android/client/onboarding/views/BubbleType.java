/*
 * Bubble kinds: GENRE draws a filled circle, ARTIST a ring over a shadow.
 */
package com.talmera.android.client.onboarding.views;

public enum BubbleType {
    GENRE, ARTIST
}
