package com.talmera.android.client.player;

/**
 * Stops the player.
 */
class StopTask implements Runnable {
    final MusicPlayer player;

    /**
     * Whether the stop operation should save the current player state.
     */
    final boolean saveState;

    StopTask(MusicPlayer player, boolean saveState) {
        this.player = player;
        this.saveState = saveState;
    }

    @Override
    public void run() {
        // Runs on the worker looper, so it is ordered after any play queued before it.
        player.stop(saveState);
    }
}
