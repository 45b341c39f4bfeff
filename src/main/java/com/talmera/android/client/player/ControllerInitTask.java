package com.talmera.android.client.player;

/**
 * Initializes the player.
 */
class ControllerInitTask implements Runnable {

    /**
     * The player to initialize.
     */
    final MusicPlayer player;

    /**
     * Initializes this task to operate on the supplied controller.
     *
     * @param player The controller to initialize.
     */
    ControllerInitTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.initializeMediaPlayer();
    }
}
