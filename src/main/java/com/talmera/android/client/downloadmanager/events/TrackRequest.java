/*
 * Wraps one Track supplied at construction, exposed read-only through getTrack with no setter.
 */
package com.talmera.android.client.downloadmanager.events;

import com.talmera.androidsdk.model.Track;

public class TrackRequest {

    private Track track;

    public TrackRequest(Track track) {
        this.track = track;
    }

    public Track getTrack() {
        return track;
    }
}
