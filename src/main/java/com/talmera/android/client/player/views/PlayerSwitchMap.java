/*
 * Holds two lookup tables that are filled once when the class loads. One maps each ButtonSize
 * ordinal to a case number from 1 to 3, and the other does the same for PAUSED, LOADING and
 * PLAYING of PlaybackState.
 */
package com.talmera.android.client.player.views;

import com.talmera.android.client.player.PlaybackState;

class PlayerSwitchMap {
    /**
     * Filled with the same numbers as the table in ButtonSizeSwitchMap.
     */
    static final int[] $SwitchMap$com$talmera$android$client$player$views$ButtonSize = new int[ButtonSize.values().length];
    /**
     * Assigned in the static block below, before any of its slots are written.
     */
    static final int[] $SwitchMap$com$talmera$android$client$player$PlaybackState;

    static {
        try {
            $SwitchMap$com$talmera$android$client$player$views$ButtonSize[ButtonSize.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$talmera$android$client$player$views$ButtonSize[ButtonSize.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$talmera$android$client$player$views$ButtonSize[ButtonSize.LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        // Sized by values(), so every PlaybackState constant has a slot, and any constant not
        // listed below keeps 0.
        $SwitchMap$com$talmera$android$client$player$PlaybackState = new int[PlaybackState.values().length];
        // Each write is guarded on its own, so a constant missing at run time leaves only its own
        // slot at 0 and the rest are still filled.
        try {
            $SwitchMap$com$talmera$android$client$player$PlaybackState[PlaybackState.PAUSED.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$talmera$android$client$player$PlaybackState[PlaybackState.LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$talmera$android$client$player$PlaybackState[PlaybackState.PLAYING.ordinal()] = 3;
        } catch (NoSuchFieldError e6) {
        }
    }
}
