/*
 * Forwards a click on the full player's play button to the fragment's playerListener as
 * onPanelExpanded. In PlaybackControlListener, that call toggles play and pause.
 */
package com.talmera.android.client.player.controlbar;

import android.util.Log;
import android.view.View;

class PlayButtonClickListener implements android.view.View.OnClickListener {

    final FullPlayerFragment owner;

    PlayButtonClickListener(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Log.d(FullPlayerFragment.TAG, "Play button clicked");
        owner.playerListener.onPanelExpanded(v);
    }

}
