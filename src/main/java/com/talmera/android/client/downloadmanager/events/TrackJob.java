/*
 * Carries a single Track fixed at construction; getTrack returns it as given, including null.
 */
package com.talmera.android.client.downloadmanager.events;

import com.talmera.androidsdk.model.Track;

public class TrackJob {

    private Track track;

    public TrackJob(Track item) {
        this.track = item;
    }

    public Track getTrack() {
        return track;
    }
}
