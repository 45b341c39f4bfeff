/*
 * Runs on the controller's handler, posted 300 ms after scheduleRetry, and asks the prefetcher for
 * the current track again, but only while isPlaying() is true, that is in LOADING or PLAYING
 * state. A pause or stop in between makes it only log.
 */
package com.talmera.android.client.player.playback;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.player.PlaybackState;
import com.talmera.android.client.cache.TrackPrefetcher;

class PlaybackRetryRunnable implements Runnable {

  final BasePlayerController controller;

  PlaybackRetryRunnable(BasePlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    AppLog.log(false, BasePlayerController.TAG, "PlaybackRetryRunnable");
    if (controller.isPlaying()) {
      if (controller.resumeOnRetry) {
        Log.i(BasePlayerController.TAG, "Setting player to play last position");
        controller.resumeOnRetry = false;
        // resumeOnRetry is set only on the first error, so only the first retry saves the engine
        // position as the resume point. It is cleared here so later retries keep that point.
        controller.engine.setResumePosition(controller.engine.getPosition());
      }
      Log.i(BasePlayerController.TAG, "Retrying track request...");
      controller.trackStarted = false;
      controller.state = PlaybackState.LOADING;
      TrackPrefetcher.getInstance().requestTrack(controller.getCurrentTrack(), true, false);
    } else {
      Log.i(BasePlayerController.TAG, "Not trying playback because playback is stopped");
    }
  }
}
