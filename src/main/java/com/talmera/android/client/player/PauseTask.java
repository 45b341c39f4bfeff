/*
 * Runnable posted by MusicPlayer.pause so that pausePlayer runs on the player's worker thread.
 */
package com.talmera.android.client.player;

/**
 * Pauses the player.
 */
class PauseTask implements Runnable {
    final MusicPlayer player;

    PauseTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.pausePlayer();
    }
}
