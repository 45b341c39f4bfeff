/*
 * Player states; consumers here treat LOADING the same as PLAYING.
 */
package com.talmera.android.client.player;

public enum PlaybackState {
    PAUSED,
    LOADING, //stop/loading
    PLAYING,
}
