package com.talmera.android.client.player;

/**
 * The state of this player service.
 */
public enum PlayerState {
    /**
     * Coarse state reported to the event bus; the detailed player state lives in stateFlags.
     */
    STOPPED,
    BUFFERING,
    PLAYING
}
