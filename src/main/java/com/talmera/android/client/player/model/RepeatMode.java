package com.talmera.android.client.player.model;

/**
 * Enum to deal with Repeat functionality
 */
public enum RepeatMode {
    /** no repeat */
    NO_REPEAT,
    /** repeat current song over and over */
    REPEAT_SONG,
    /** repeat tracklist over and over */
    REPEAT_COLLECTION
}
