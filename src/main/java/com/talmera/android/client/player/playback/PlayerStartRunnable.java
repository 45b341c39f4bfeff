/*
 * Runs on the handler each time a track becomes usable, after a download passes 300 KiB or a
 * TrackReadyEvent arrives, so one track can arrive many times. A track matching preloadTrackId is
 * first handed to the engine's preload slot. Playback then starts only if nothing has started
 * since the last request, the id matches the current track, and the engine isn't already on that
 * source.
 */
package com.talmera.android.client.player.playback;

import android.util.Log;

import com.talmera.android.client.player.PlaybackState;
import com.talmera.android.client.player.RepeatMode;
import com.talmera.androidsdk.model.Track;
import com.mog.jni.MogTrack;

class PlayerStartRunnable implements Runnable {

  final BasePlayerController controller;

  final MogTrack mogTrack;

  final String trackId;

  PlayerStartRunnable(BasePlayerController controller, String trackId, MogTrack mogTrack) {
    this.controller = controller;
    this.trackId = trackId;
    this.mogTrack = mogTrack;
  }

  @Override
  public void run() {
    // preloadTrackId is set by the progress handler, once past 20%, to the next playable track's
    // id.
    if (null != controller.preloadTrackId) {

      // If we have arrived at the preload track
      if (controller.preloadTrackId.equals(trackId)) {
        final String preloadedSource = controller.engine.getPreloadedSource();

        if (null != controller.currentTrackId
            && !controller.currentTrackId.equals(preloadedSource)) {
          // Prepare the player to play the preloaded version of the track
          Log.d(BasePlayerController.TAG, "*** Loading preload player for playback - trackId: "
              + trackId);
          controller.engine.preload(mogTrack, trackId);
        }
      }
    }
    // setPlayWhenReady and the retry clear trackStarted, and a start sets it, so repeated progress
    // events for one track start it once.
    if (controller.trackStarted) {
      Log.d(BasePlayerController.TAG, "*** Not starting playback: track already loaded in player.");
    }

    else {

      Track t = controller.getCurrentTrack();

      if (t != null && t.getTrackId() != null && controller.engine != null
          && t.getTrackId().equals(trackId) && !mogTrack.equals(controller.engine.getCurrentSource())) {

        Log.d(BasePlayerController.TAG, "*** Loading player for playback - trackId: " + trackId
            + ", path: " + mogTrack);

        // Lets setPlayWhenReady match engine.getCurrentSource() and resume rather than re-request.
        controller.currentTrackId = trackId;

        controller.trackStarted = true;
        controller.setState(PlaybackState.PLAYING);
        // Cleared so the next 20% progress on this new track prefetches again.
        controller.prefetched = false;
        controller.engine.play(mogTrack, true, trackId);
        controller.engine.setLooping(controller.repeatMode == RepeatMode.REPEAT_SONG);
      } else {
        Log.d(BasePlayerController.TAG, "*** Not current trackId. Ignoring.");
      }
    }
  }
}
