/*
 * Runnable that carries one boolean through the binder to the service's setActive. The value is
 * fixed when the task is created, so a queued task applies the state requested at that time.
 */
package com.talmera.android.client.player;

/**
 * Updates the service's active state.
 */
class SetActiveTask implements Runnable {
    final PlayerBinder binder;

    /**
     * Whether the service is active.
     */
    final boolean active;

    SetActiveTask(PlayerBinder binder, boolean active) {
        this.binder = binder;
        this.active = active;
    }

    @Override
    public void run() {
    	// Runs on the main thread.
    	binder.service.setActive(active);
    }
}
