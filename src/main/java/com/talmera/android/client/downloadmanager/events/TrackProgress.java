/*
 * Pairs a Track with a float progress value; both are set once in the constructor and only read
 * afterward.
 */
package com.talmera.android.client.downloadmanager.events;

import com.talmera.androidsdk.model.Track;

/**
 * Download progress of a single track.
 */
public class TrackProgress {

    private Track track;
    private float progress;

    /**
     * The percent argument is stored unchanged as progress, with no scaling or range check.
     */
    public TrackProgress(Track track, float percent) {
        this.track = track;
        this.progress = percent;
    }

    public Track getTrack() {
        return track;
    }

    public float getProgress() {
        return progress;
    }
}
