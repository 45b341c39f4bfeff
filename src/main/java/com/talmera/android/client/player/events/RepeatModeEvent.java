/*
 * Carries a RepeatMode; FullPlayerFragment applies it to the repeat button and rechecks the next
 * button.
 */
package com.talmera.android.client.player.events;

import com.talmera.android.client.player.RepeatMode;

public class RepeatModeEvent {
    private RepeatMode mode;

    public RepeatModeEvent(RepeatMode mode) {
        this.mode = mode;
    }

    public RepeatMode getMode() {
        return mode;
    }
}
