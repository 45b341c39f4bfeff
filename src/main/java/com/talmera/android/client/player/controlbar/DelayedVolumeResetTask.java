/*
 * Runnable that takes the full player's view out of volume mode by calling setVolumeMode(false)
 * when it runs.
 */
package com.talmera.android.client.player.controlbar;

class DelayedVolumeResetTask implements Runnable {

    final FullPlayerFragment owner;

    DelayedVolumeResetTask(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.playerView.setVolumeMode(false);
    }
}
