package com.talmera.android.client.player;

/**
 * Posted task that steps back on the service's current controller.
 */
class PlayPreviousRunnable implements Runnable {

    final PlayerBinder player;

    PlayPreviousRunnable(PlayerBinder player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.service.player.reset();
    }
}
