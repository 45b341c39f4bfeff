/*
 * Picks the track to show from the player binder and, if one is found, refreshes the track text
 * and reloads ratings.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.model.Track;

import java.util.List;

class PlayerTrackLoadCallback implements ServiceCallback<PlayerBinder> {
    final SentenceTransportFragment fragment;

    PlayerTrackLoadCallback(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onResult(PlayerBinder result) {
        fragment.track = result.getCurrentTrack();

        // With no current track, the first entry of the track group is used. For example, a group
        // of three tracks gives tracks.get(0). A missing group or an empty or null list leaves
        // track null.
        if (fragment.track == null && result.getTrackGroup() != null) {
            List<Track> tracks = result.getTrackGroup().getTracksList();
            if (tracks != null && tracks.size() > 0) {
                // get first track if there is one
                fragment.track = tracks.get(0);
            }
        }

        // When no track is found, track is left null and the previously shown text stays on
        // screen.
        if (fragment.track != null) {
            fragment.updateTrackInfo();
            fragment.loadRatings();
        }
    }
}
