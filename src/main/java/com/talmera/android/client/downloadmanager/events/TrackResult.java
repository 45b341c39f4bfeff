/*
 * Keeps the Track given to its constructor and returns that same reference from getTrack.
 */
package com.talmera.android.client.downloadmanager.events;

import com.talmera.androidsdk.model.Track;

public class TrackResult {

    private Track track;

    public TrackResult(Track track) {
        this.track = track;
    }

    public Track getTrack() {
        return this.track;
    }
}
