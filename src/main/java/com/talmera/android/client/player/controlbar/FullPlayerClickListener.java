/*
 * Closes the full player with a share request for the current track. The track goes under
 * "track_object", with a true "link" flag, into a Bundle handed to the host activity.
 */
package com.talmera.android.client.player.controlbar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmera.android.client.player.activities.FullPlayerActivity;

class FullPlayerClickListener implements View.OnClickListener {

    final FullPlayerFragment owner;

    FullPlayerClickListener(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // The click is ignored when there is no current track.
        if (owner.currentTrack != null) {
            // The host must be a FullPlayerActivity, because it is cast to one below.
            FragmentActivity activity = owner.getActivity();
            Bundle bundle = new Bundle();
            bundle.putParcelable("track_object", owner.currentTrack);
            bundle.putBoolean("link", true);
            ((FullPlayerActivity) activity).closePlayerWithShare(bundle);
        }
    }
}
