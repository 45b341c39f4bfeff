package com.talmera.android.client.player;

import android.media.MediaPlayer;

/**
 * A runnable task for releasing a {@code MediaPlayer}.
 */
class ReleasePlayersTask implements Runnable {
    final MusicPlayer owner;

    /**
     * The media player to release.
     */
    final MediaPlayer player;

    /**
     * The preloaded player to release.
     */
    final MediaPlayer preloadedPlayer;

    /**
     * Initializes this task to release a media player.
     *
     * @param player          The player to release.
     * @param preloadedPlayer The preloaded player to release
     */
    ReleasePlayersTask(MusicPlayer owner, MediaPlayer player, MediaPlayer preloadedPlayer) {
        this.owner = owner;
        this.player = player;
        this.preloadedPlayer = preloadedPlayer;
    }

    @Override
    public void run() {
        // Each release is guarded separately so a failure on one still releases the other.
        try {
            player.release();
        } catch (Exception e) {
            // Do nothing.
        }

        try {
            preloadedPlayer.release();
        } catch (Exception e) {
            // Do nothing.
        }
    }
}
