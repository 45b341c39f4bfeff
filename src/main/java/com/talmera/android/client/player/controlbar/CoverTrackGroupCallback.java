/*
 * Runs with the player binder once album art has loaded. When the incoming and stored track groups
 * are both set and the fragment has an activity, it sets the slide direction from their equality.
 * It then stores the incoming group, even a null one.
 */
package com.talmera.android.client.player.controlbar;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.model.TrackGroup;

class CoverTrackGroupCallback implements ServiceCallback<PlayerBinder> {
    final CoverArtCallback owner;

    CoverTrackGroupCallback(CoverArtCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(PlayerBinder binder) {

        TrackGroup incomingTrackGroup = binder.getTrackGroup();
        if ((incomingTrackGroup != null) && (owner.owner.trackGroup != null)
                && (owner.owner.getActivity() != null)) {
            owner.owner.setAlbumSlideDirection(incomingTrackGroup.equals(owner.owner.trackGroup));
        }
        owner.owner.trackGroup = incomingTrackGroup;
    }
}
