/*
 * Carries one muted flag, set at construction and read through getMuted.
 */
package com.talmera.android.client.player.events;

public class MuteEvent {
    private boolean muted;

    public MuteEvent(boolean muted) {
        this.muted = muted;
    }

    public boolean getMuted() {
        return muted;
    }
}
