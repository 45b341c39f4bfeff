/*
 * Carries one TrackGroup, set at construction and returned unchanged by getTrackGroup.
 */
package com.talmera.android.client.player.events;

import com.talmera.androidsdk.model.TrackGroup;

public class TrackGroupEvent {

    private TrackGroup trackGroup;

    public TrackGroupEvent(TrackGroup trackGroup) {
        this.trackGroup = trackGroup;
    }

    public TrackGroup getTrackGroup() {
        return trackGroup;
    }
}
