/*
 * Carries one PlayerErrorType, set at construction and returned by getError.
 */
package com.talmera.android.client.player.events;

public class PlayerErrorEvent {
    private PlayerErrorType error;

    public PlayerErrorEvent(PlayerErrorType error) {
        this.error = error;
    }

    public PlayerErrorType getError() {
        return error;
    }
}
