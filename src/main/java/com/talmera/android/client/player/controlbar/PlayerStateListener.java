/*
 * ServiceCallback run once the player connects. It enables the mini bar's play button when the
 * player has a current track and disables it otherwise.
 */
package com.talmera.android.client.player.controlbar;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlayerBinder;

class PlayerStateListener implements ServiceCallback<PlayerBinder> {

    final PlayerControlBarFragment owner;

    PlayerStateListener(PlayerControlBarFragment owner) {
        this.owner = owner;
    }

    public void onResult(PlayerBinder query) {
        owner.setPlayButtonEnabled(query.getCurrentTrack() != null);
    }
}
