/*
 * Runnable that carries a percentage to the service's player through the binder.
 */
package com.talmera.android.client.player;

/**
 * Posted task that seeks the service's current controller to the given percentage of the track,
 * marked as coming from the user.
 */
class SeekRunnable implements Runnable {

    final PlayerBinder player;
    final int percent;

    SeekRunnable(PlayerBinder player, int percent) {
        this.player = player;
        this.percent = percent;
    }

    @Override
    public void run() {
        // The percentage is passed on unchecked; any range limits are left to seekTo.
        player.service.player.seekTo(percent, true);
    }
}
