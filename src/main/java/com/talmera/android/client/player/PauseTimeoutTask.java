package com.talmera.android.client.player;

import android.util.Log;

/**
 * Stops the player once 300 seconds have passed since the player was last paused.
 */
class PauseTimeoutTask implements Runnable {
    final MusicPlayer player;

    PauseTimeoutTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        Log.d(MusicPlayer.TAG, "Stopping media player: playback has been paused for 300 seconds");

        // If the player is still paused, then we should initiate a stop.
        player.saveResumePosition();
        player.stop(false);
    }
}
