/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches.
 */
package com.talmera.android.client.player.controlbar;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements android.view.View.OnTouchListener {

    final FullPlayerFragment owner;

    TouchConsumer(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
