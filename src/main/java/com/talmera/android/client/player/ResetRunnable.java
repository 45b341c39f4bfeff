/*
 * Runnable that reaches through the binder to the service's player and calls reset on it; it holds
 * only the binder.
 */
package com.talmera.android.client.player;

/**
 * Posted task that resets the service's current controller, unloading its container.
 */
class ResetRunnable implements Runnable {

    final PlayerBinder player;

    ResetRunnable(PlayerBinder player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.service.player.reset();
    }
}
