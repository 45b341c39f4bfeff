/*
 * Handles a PlaybackErrorEvent on the controller's handler by deleting the failed track file and
 * then stepping up its response: up to three delayed retries, then up to three skips, then a stop.
 * The counters reset only on PlayerCloseEvent and PlayerStartEvent. For example, errors one to
 * three schedule retries. Errors four to six each skip or finish playback. A seventh error stops
 * playback.
 */
package com.talmera.android.client.player.playback;

import android.util.Log;

import com.talmera.android.client.exceptions.MusicServiceException;
import com.talmera.android.client.player.events.PlaybackErrorEvent;

class PlayerErrorRunnable implements Runnable {

  final BasePlayerController controller;

  final PlaybackErrorEvent event;

  PlayerErrorRunnable(BasePlayerController controller, PlaybackErrorEvent event) {
    this.controller = controller;
    this.event = event;
  }

  @Override
  public void run() {
    // Deletes the current track from the TEMP location, or from the storage folder if that delete
    // returns false, before any retry, skip or stop.
    controller.removeFailedFile();

    String message;
    if (controller.retryCount < 3) {
      if (controller.retryCount == 0) {
        // First error in a series: PlaybackRetryRunnable will save the engine position so the
        // retry resumes there.
        controller.resumeOnRetry = true;
      }
      controller.retryCount++;
      message = "Player encountered an error. Scheduling retry on playback. Retry count: "
          + controller.retryCount;
      Log.e(BasePlayerController.TAG, message);
      controller.scheduleRetry();
    } else if (controller.skipCount < 3) {

      controller.skipCount++;

      message = "Player encountered an error. Exceeded retries. Skip count: "
          + controller.skipCount;
      Log.e(BasePlayerController.TAG, message);

      if (controller.hasNext()) {
        Log.e(BasePlayerController.TAG, "Skipping to next track...");
        // Passing false records no skip event, and the next track is not set to play when ready.
        controller.skipNext(false);
      } else {
        Log.e(BasePlayerController.TAG, "Completing playback...");
        controller.resetPlayback();
      }
    } else {
      message = "Player encountered an error. Exceeded retries and skips. Stopping.";
      Log.e(BasePlayerController.TAG,
          "Player encountered an error. Exceeded retries and skips. Stopping.");
      controller.stop(false);
    }
    // Every branch reports the event's state, error and extra, plus the chosen message, as a
    // non-fatal exception.
    com.crashlytics.android.Crashlytics.log(String.format("MusicPlayerError: state=%s, error=%s, extra=%s", event.getState(),
        event.getError(), event.getExtra()));
    com.crashlytics.android.Crashlytics.logException(new MusicServiceException(message));
  }
}
