/*
 * Runs on the controller's handler to set the state to paused; TrackLoadCallback posts it when a
 * load fails, ending the LOADING state that fetchTracks sets under auto play.
 */
package com.talmera.android.client.player.playback;

import com.talmera.android.client.player.PlaybackState;

/** Sets the controller's state to paused. */
class PausedStateTask implements Runnable {
    final TrackLoadCallback callback;
    final BasePlayerController controller;

    PausedStateTask(TrackLoadCallback callback, BasePlayerController controller) {
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.setState(PlaybackState.PAUSED);
    }
}
