/*
 * ServiceCallback that copies the current track's title, artist and cover into the mini bar,
 * skipping these when there is no track. It refreshes the fast-forward state in every case.
 */
package com.talmera.android.client.player.controlbar;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.model.Track;

class TrackChangeListener implements ServiceCallback<PlayerBinder> {

    final PlayerControlBarFragment owner;

    TrackChangeListener(PlayerControlBarFragment owner) {
        this.owner = owner;
    }

    public void onResult(PlayerBinder query) {
        final Track track = query.getCurrentTrack();
        if (track != null) {
            owner.setTrackText(track);
            owner.loadAlbumArt(track);
        }
        owner.updateFastForwardState();
    }
}
