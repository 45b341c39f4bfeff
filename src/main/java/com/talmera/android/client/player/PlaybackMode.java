/*
 * Playback modes that PlaybackController reports through getPlaybackMode.
 */
package com.talmera.android.client.player;

public enum PlaybackMode {
    NORMAL,
    SENTENCE
}
