/*
 * Carries the shuffle flag that FullPlayerFragment shows as the shuffle button's selected state.
 */
package com.talmera.android.client.player.events;

public class ShuffleEvent {
    private boolean shuffle;

    public ShuffleEvent(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public boolean getShuffle() {
        return shuffle;
    }
}
