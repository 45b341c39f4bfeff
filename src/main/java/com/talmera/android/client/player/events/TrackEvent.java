/*
 * Carries a Track; FullPlayerFragment handles it by refreshing the time text, ratings, navigation
 * and scrub bar.
 */
package com.talmera.android.client.player.events;

import com.talmera.androidsdk.model.Track;

public class TrackEvent {
    private Track track;

    public TrackEvent(Track track) {
        this.track = track;
    }

    public Track getTrack() {
        return track;
    }
}
