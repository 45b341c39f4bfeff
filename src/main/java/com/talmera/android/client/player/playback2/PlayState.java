/*
 * Two playback states, stopped or playing, returned by player controls.
 */
package com.talmera.android.client.player.playback2;

public enum PlayState {
    STOPPED, PLAYING
}
