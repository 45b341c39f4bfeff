/*
 * Runnable that holds one progress value fixed at construction and passes it to the full player's
 * setLoadedProgress when it runs.
 */
package com.talmera.android.client.player.controlbar;

class ProgressUpdateTask implements Runnable {

    final FullPlayerFragment owner;
    final float progress;

    ProgressUpdateTask(FullPlayerFragment owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    public void run() {
        owner.setLoadedProgress(progress);
    }
}
