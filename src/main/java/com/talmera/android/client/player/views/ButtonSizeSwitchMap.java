/*
 * Holds a table from each ButtonSize ordinal to a fixed case number from 1 to 3, filled once when
 * the class loads.
 */
package com.talmera.android.client.player.views;

class ButtonSizeSwitchMap {
    /**
     * Sized by values() at run time, so a slot that is not assigned below stays 0.
     */
    static final int[] $SwitchMap$com$talmera$android$client$player$views$ButtonSize = new int[ButtonSize.values().length];

    static {
        // Each write is guarded on its own, so a NoSuchFieldError for one constant leaves only
        // that slot at 0.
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
    }
}
