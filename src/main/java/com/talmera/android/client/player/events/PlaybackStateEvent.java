/*
 * Carries a PlaybackState; FullPlayerFragment switches on it to show loading, paused or playing
 * controls.
 */
package com.talmera.android.client.player.events;

import com.talmera.android.client.player.PlaybackState;

public class PlaybackStateEvent {
    PlaybackState state;

    public PlaybackStateEvent(PlaybackState state) {
        this.state = state;
    }

    public PlaybackState getState() {
        return state;
    }
}
