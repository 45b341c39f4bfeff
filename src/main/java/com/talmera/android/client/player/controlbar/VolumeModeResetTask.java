/*
 * Runnable that takes the full player's view out of volume mode by calling setVolumeMode(false)
 * when it runs.
 */
package com.talmera.android.client.player.controlbar;

class VolumeModeResetTask implements Runnable {

    final FullPlayerFragment owner;

    VolumeModeResetTask(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.playerView.setVolumeMode(false);
    }
}
