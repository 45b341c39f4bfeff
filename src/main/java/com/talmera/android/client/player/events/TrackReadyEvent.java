/*
 * Carries a track ID and a MogTrack. FullPlayerFragment treats it as progress 1 for that ID when
 * the ID matches the playing track.
 */
package com.talmera.android.client.player.events;

import com.mog.jni.MogTrack;

public class TrackReadyEvent {
    private String trackId;
    private MogTrack track;

    public TrackReadyEvent(String trackId, MogTrack track) {
        this.trackId = trackId;
        this.track = track;
    }

    public String getTrackId() {
        return trackId;
    }

    public MogTrack getTrack() {
        return track;
    }
}
