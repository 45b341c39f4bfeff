package com.talmera.android.client.player.model;

/**
 * Enum that tells us what kind of tracks we're currently listening to
 */
public enum PlayMode {
    /**
     * Kinds of tracks being listened to.
     */
    NORMAL,
    RADIO,
    SENTENCE
}
