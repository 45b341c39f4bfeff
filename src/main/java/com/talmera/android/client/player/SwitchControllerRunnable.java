/*
 * Picks the controller for a loader and starts playback with it. The lookup uses the loader
 * class's canonical name in the service's controller map, with the "default_controller" entry as
 * the fallback. When the choice differs from the current controller, the old one is suspended and
 * the new one is prepared before it becomes service.player.
 */
package com.talmera.android.client.player;

import android.util.Log;

import com.talmera.android.client.player.contexts.Loader;

class SwitchControllerRunnable implements Runnable {

    final PlayerBinder player;
    final Loader source;
    final boolean autoPlay;

    SwitchControllerRunnable(PlayerBinder player, Loader source, boolean autoPlay) {
        this.player = player;
        this.source = source;
        this.autoPlay = autoPlay;
    }

    @Override
    public void run() {
        PlaybackController controller = (PlaybackController) player.service.controllers.get(source.getClass().getCanonicalName());
        if(controller == null) controller = (PlaybackController) player.service.controllers.get("default_controller");

        // A reference comparison: when the same controller is chosen again, suspend and prepare
        // are skipped and only play runs.
        if(controller != player.service.player) {
            if(player.service.player != null) {
                Log.d(MusicService.TAG, "Suspending controller: " + player.service.player.getClass());
                player.service. player.suspend();
            }
            Log.d(MusicService.TAG, "Preparing controller: " + controller.getClass());
            controller.prepare(player.service.getApplicationContext(), player.service.handler, player.service.bus);
            player.service.player = controller;
        }

        player.service.player.play(source, autoPlay);
    }
}
