/*
 * Runnable posted by MusicPlayer.start so that startPlayer runs on the player's worker thread.
 */
package com.talmera.android.client.player;

/**
 * Starts the player.
 */
class StartTask implements Runnable {
    final MusicPlayer player;

    StartTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.startPlayer();
    }
}
