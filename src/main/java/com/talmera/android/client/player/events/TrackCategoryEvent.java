/*
 * Pairs a track with an ErrorCategory and a boolean flag, all set once in a constructor that takes
 * them in the order track, category, flag.
 */
package com.talmera.android.client.player.events;

import com.talmera.androidsdk.model.Track;

public class TrackCategoryEvent {
    private ErrorCategory category;
    private Track track;
    private boolean flag;

    public TrackCategoryEvent(Track track, ErrorCategory category, boolean flag) {
        this.category = category;
        this.track = track;
        this.flag = flag;
    }

    public Track getTrack() {
        return track;
    }

    public ErrorCategory getCategory() {
        return category;
    }
}
