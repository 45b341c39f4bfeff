/*
 * Runnable that captures a play request's arguments when it is built and forwards them unchanged
 * to MusicPlayer.playTrack when it runs, so the call can be queued and run later. Because the
 * fields are final, their references cannot change once the task has been queued.
 */
package com.talmera.android.client.player;

import com.mog.jni.MogTrack;

/**
 * Loads and plays a track on the player's worker thread.
 */
class PlayTask implements Runnable {
    final MusicPlayer player;

    /**
     * The track to play.
     */
    final MogTrack track;

    /**
     * Whether playback should start as soon as the track is prepared.
     */
    final boolean doImmediate;

    /**
     * The data source ID corresponding to the track.
     */
    final String dataSource;

    PlayTask(MusicPlayer player, MogTrack track, boolean doImmediate, String dataSource) {
        this.player = player;
        this.track = track;
        this.doImmediate = doImmediate;
        this.dataSource = dataSource;
    }

    @Override
    public void run() {
        player.playTrack(track, doImmediate, dataSource);
    }
}
