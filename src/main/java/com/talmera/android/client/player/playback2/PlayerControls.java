/*
 * Queries play state, toggles play and pause, and releases the player.
 */
package com.talmera.android.client.player.playback2;

public interface PlayerControls {
    PlayState getState();
    boolean isPlaying();
    void release();
    void togglePlayPause();
}
