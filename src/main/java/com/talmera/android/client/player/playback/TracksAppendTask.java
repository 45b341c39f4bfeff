package com.talmera.android.client.player.playback;

import com.talmera.android.client.player.events.PlayerUpdateEvent;
import com.talmera.android.client.player.events.TracksUpdate;

/**
 * Appends tracks to existing container. This task won't work if there are no
 * existing tracks.
 */
class TracksAppendTask implements Runnable {
    final BasePlayerController controller;
    final TracksUpdate tracksEvent;

    /**
     * Construct a new instance.
     *
     * @param controller Specifies the player controller which is going to be
     *                   modified
     * @param tracksEvent Specifies the track modification task
     */
    TracksAppendTask(BasePlayerController controller, TracksUpdate tracksEvent) {
        this.controller = controller;
        this.tracksEvent = tracksEvent;
    }

    @Override
    public void run() {
        // The event only applies when its container id is one the controller currently holds;
        // otherwise it is dropped silently.
        if (controller.isCurrentCollection(tracksEvent.getContainerId())) {
            if (tracksEvent.isReplace()) {
                // A replace event empties the list in place, so the new tracks become the whole
                // list instead of being added after the old ones.
                controller.trackGroup.getTracksList().clear();
            }
            controller.trackGroup.getTracksList().addAll(tracksEvent.getTracks());
            // The shuffle order is rebuilt from the new list length, otherwise appended indices
            // would never appear in it.
            if (controller.isShuffling()) {
                controller.onTracksLoaded();
            }
            controller.eventBus.post(new PlayerUpdateEvent());
        }
    }
}
