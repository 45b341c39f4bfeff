/*
 * Holds one enabled flag, set at construction and read through getEnabled.
 */
package com.talmera.android.client.player.events;

public class EnabledEvent {
    boolean enabled;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
