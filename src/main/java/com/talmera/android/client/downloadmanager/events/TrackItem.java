/*
 * Holds the one Track passed to the constructor and hands it back through getTrack; nothing
 * replaces it later.
 */
package com.talmera.android.client.downloadmanager.events;

import com.talmera.androidsdk.model.Track;

public class TrackItem {

    private Track track;

    public TrackItem(Track track) {
        this.track = track;
    }

    public Track getTrack() {
        return track;
    }
}
