/*
 * Runnable with no arguments of its own: each run calls toggleRepeat once, so posting it twice
 * moves the repeat mode two steps.
 */
package com.talmera.android.client.player;

/**
 * Posted task that cycles the repeat mode of the service's current controller.
 */
class ToggleRepeatRunnable implements Runnable {

    final PlayerBinder player;

    ToggleRepeatRunnable(PlayerBinder player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.service.player.toggleRepeat();
    }
}
