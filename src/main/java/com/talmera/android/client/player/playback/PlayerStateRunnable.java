/*
 * Translates engine state reports onto the controller's state on the handler thread. BUFFERING
 * demotes PLAYING to LOADING, and PLAYING promotes LOADING to PLAYING. Any other report, or a
 * PAUSED controller, stays unchanged, so engine reports never resume a paused controller.
 */
package com.talmera.android.client.player.playback;

import com.talmera.android.client.player.PlaybackState;
import com.talmera.android.client.player.events.PlayerHolderEvent;

class PlayerStateRunnable implements Runnable {

  final BasePlayerController controller;

  final PlayerHolderEvent event;

  PlayerStateRunnable(BasePlayerController controller, PlayerHolderEvent event) {
    this.controller = controller;
    this.event = event;
  }

  @Override
  public void run() {
    switch (event.getPlayer()) {
      case BUFFERING:
        if (controller.state == PlaybackState.PLAYING) {
          controller.setState(PlaybackState.LOADING);
        }
        break;
      case PLAYING:
        if (controller.state == PlaybackState.LOADING) {
          controller.setState(PlaybackState.PLAYING);
        }
        break;
      default:
    }
  }
}
