package com.talmera.android.client.player;

import android.util.Log;

import com.mog.jni.MogTrack;

/**
 * Preloads the specified track.
 */
class PreloadTask implements Runnable {
    final MusicPlayer player;

    /**
     * The data source to preload.
     */
    final String source;

    /**
     * The track to preload.
     */
    final MogTrack track;

    /**
     * Initializes a new preloading task.
     *
     * @param player The player which is responsible with processing this task.
     * @param source The source to preload from.
     */
    PreloadTask(MusicPlayer player, String source, MogTrack track) {
        this.player = player;
        this.source = source;
        this.track = track;
    }

    @Override
    public void run() {
        // Save the source.
        player.preloadedSource = source;

        try {
            // Reset the preloaded player.
            player.clearPreloadedTrack();
            player.nextPlayer.reset();

            // Load the data source.
            player.preloadedTrack = this.track;

            String filePath = player.preloadedTrack.getDataSourcePath();

            // Set the source.
            player.nextPlayer.setDataSource(filePath);

            // Prepare the next player.
            player.nextPlayer.prepare();

            Log.i(MusicPlayer.TAG, "Preloaded media player prepared");

            // Set the next media in the real player.
            player.player.setNextMediaPlayer(player.nextPlayer);
        } catch (Exception e) {
            Log.e(MusicPlayer.TAG, "Could not set the preloaded media player's data source", e);
        }
    }
}
