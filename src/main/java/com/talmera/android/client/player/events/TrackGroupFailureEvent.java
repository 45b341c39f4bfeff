/*
 * Pairs a TrackGroup with the FailureReason attached to it; both fields are final, so an instance
 * never changes which group or reason it holds.
 */
package com.talmera.android.client.player.events;

import com.talmera.androidsdk.model.TrackGroup;

public class TrackGroupFailureEvent {
    private final TrackGroup trackGroup;
    private final FailureReason reason;

    public TrackGroupFailureEvent(TrackGroup trackGroup, FailureReason reason) {
        this.trackGroup = trackGroup;
        this.reason = reason;
    }

    public TrackGroup getTrackGroup() {
        return trackGroup;
    }

    public FailureReason getReason() {
        return reason;
    }
}
