/*
 * Wraps a PlayerState in a field named player, which getPlayer returns as it is.
 */
package com.talmera.android.client.player.events;

import com.talmera.android.client.player.PlayerState;

public class PlayerHolderEvent {
    PlayerState player;

    public PlayerHolderEvent(PlayerState player) {
        this.player = player;
    }

    public PlayerState getPlayer() {
        return player;
    }
}
