package com.talmera.android.client.player;

import android.util.Log;

/**
 * Releases the player once 600 seconds have passed since the player was last stopped.
 */
class ReleaseTimeoutTask implements Runnable {

    final MusicPlayer player;

    ReleaseTimeoutTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        Log.d(MusicPlayer.TAG, "Releasing media player: playback has been stopped for 600 seconds");

        // If the player is still stopped, then we should initiate a release.
        player.releaseMediaPlayer();
    }
}
