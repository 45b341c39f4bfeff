package com.talmera.android.client.player;

/**
 * Posted task that plays the given queue index with autoPlay true on the service's current
 * controller.
 */
class PlayIndexRunnable implements Runnable {

    final PlayerBinder player;
    final int index;

    PlayIndexRunnable(PlayerBinder player, int index) {
        this.player = player;
        this.index = index;
    }

    @Override
    public void run() {
        player.service.player.seekTo(index, true);
    }
}
