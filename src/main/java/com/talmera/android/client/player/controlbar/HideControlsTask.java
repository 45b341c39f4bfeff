/*
 * Runnable that calls the full player's resetAddButton when it runs, the same call
 * ControlsClickListener makes.
 */
package com.talmera.android.client.player.controlbar;

class HideControlsTask implements Runnable {

    final FullPlayerFragment owner;

    HideControlsTask(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.resetAddButton();
    }
}
