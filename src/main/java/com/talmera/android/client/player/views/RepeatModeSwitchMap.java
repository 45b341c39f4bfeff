/*
 * Maps each RepeatMode ordinal to a case number, NO_REPEAT 1, REPEAT_COLLECTION 2 and REPEAT_SONG
 * 3, filled once when the class loads.
 */
package com.talmera.android.client.player.views;

import com.talmera.android.client.player.RepeatMode;

class RepeatModeSwitchMap {
    /**
     * One slot per constant from values(); slots not set below stay 0.
     */
    static final int[] $SwitchMap$com$talmera$android$client$player$RepeatMode = new int[RepeatMode.values().length];

    static {
        // Guarded per constant, so a NoSuchFieldError for one still lets the others be filled.
        try {
            $SwitchMap$com$talmera$android$client$player$RepeatMode[RepeatMode.NO_REPEAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$talmera$android$client$player$RepeatMode[RepeatMode.REPEAT_COLLECTION.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$talmera$android$client$player$RepeatMode[RepeatMode.REPEAT_SONG.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
