/*
 * Service listener for the player. On connection it shows the transport only when the activity's
 * playerShowable flag is set; on disconnection it calls hidePlayerTransport(false) every time.
 */
package com.talmera.android.client.navigation.activities;

import com.talmera.android.client.ServiceListener;
import com.talmera.android.client.player.PlayerBinder;

/**
 * Follows the player service's connection: once connected the control bar may slide in (when it
 * is not suppressed and a track is loaded); a lost connection hides it.
 */
class PlayerStateListener implements ServiceListener<PlayerBinder> {

    final MainBeatsActivity activity;

    PlayerStateListener(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(PlayerBinder binder) {
        // The flag is read at connection time, so a change made before the service connects
        // decides what happens here.
        if (activity.playerShowable) {
            activity.showPlayerTransport();
        }
    }

    @Override
    public void onServiceDisconnected() {
        activity.hidePlayerTransport(false);
    }
}
