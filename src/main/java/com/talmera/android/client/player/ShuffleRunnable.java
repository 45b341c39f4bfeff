/*
 * When run, sets shuffle on the service's current controller, using the flag captured at
 * construction.
 */
package com.talmera.android.client.player;

class ShuffleRunnable implements Runnable {

    final PlayerBinder player;
    final boolean shuffle;

    ShuffleRunnable(PlayerBinder player, boolean shuffle) {
        this.player = player;
        this.shuffle = shuffle;
    }

    @Override
    public void run() {
        player.service.player.setShuffle(shuffle);
    }
}
