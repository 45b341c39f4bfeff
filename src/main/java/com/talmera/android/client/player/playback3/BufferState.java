package com.talmera.android.client.player.playback3;

/**
 * Represents the states of the playback buffer.
 */
enum BufferState {
    /**
     * Not buffering.
     */
    NONE,

    /**
     * Buffering in progress.
     */
    BUFFERING,

    /**
     * There was an error playing the track.
     */
    FAILURE
}
