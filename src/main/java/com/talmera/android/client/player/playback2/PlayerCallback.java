/*
 * Supplies a Handler and restores player state from a saved Bundle.
 */
package com.talmera.android.client.player.playback2;

import android.os.Bundle;
import android.os.Handler;

public interface PlayerCallback {
    void restoreState(Bundle state);
    Handler getHandler();
}
