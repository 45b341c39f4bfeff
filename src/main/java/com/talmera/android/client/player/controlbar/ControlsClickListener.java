/*
 * Click listener that passes every click to the full player's resetAddButton, whichever view was
 * clicked.
 */
package com.talmera.android.client.player.controlbar;

import android.view.View;

class ControlsClickListener implements View.OnClickListener {

    final FullPlayerFragment owner;

    ControlsClickListener(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.resetAddButton();
    }
}
