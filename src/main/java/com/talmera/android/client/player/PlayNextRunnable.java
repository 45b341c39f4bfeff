package com.talmera.android.client.player;

/**
 * Posted task that advances the service's current controller.
 */
class PlayNextRunnable implements Runnable {

    final PlayerBinder player;

    PlayNextRunnable(PlayerBinder player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.service.player.toggleRepeat();
    }
}
