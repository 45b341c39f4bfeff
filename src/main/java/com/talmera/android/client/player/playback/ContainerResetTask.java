package com.talmera.android.client.player.playback;

import com.talmera.android.client.player.events.ErrorMessageEvent;

/**
 * A runnable task that drops the current track group and restarts the loader from the first track.
 */
class ContainerResetTask implements Runnable {
    /** The player controller to reset */
    final BasePlayerController controller;
    /** Holds request info */
    final ErrorMessageEvent request;

    /**
     * Constructs a new instance.
     *
     * @param controller An instance of {@code BasePlayerController}.
     * @param request    The request info.
     */
    ContainerResetTask(BasePlayerController controller, ErrorMessageEvent request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public void run() {
        // If the failed container is (still) the loaded collection, then restart playback
        if (controller.isCurrentCollection(request.getMessage())) {
            // Playback is stopped first; clearing the track group makes the reload apply as a
            // fresh group rather than appending.
            controller.stop(false);
            controller.trackGroup = null;
            controller.loader.setStartIndex(0);
            // Passing false means the restarted loader does not begin playback on its own.
            controller.play(controller.loader, false);
        }
    }
}
