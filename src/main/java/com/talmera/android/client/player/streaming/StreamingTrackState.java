/*
 * Mutable per-track record that a StreamingTrackLoader creates, updates and passes as the object
 * of every Handler message it sends.
 */
package com.talmera.android.client.player.streaming;

import com.talmera.androidsdk.model.Track;

public class StreamingTrackState {

    final StreamingTrackLoader owner;

    public String trackId;
    public String streamUrl;
    public String sessionId;
    public Exception lastError;
    public String contentId;
    public float position;
    public Track track;
    public long elapsedMillis;
    /**
     * Left out of the constructor, so it starts false by Java default.
     */
    public boolean pending;

    public StreamingTrackState(final StreamingTrackLoader owner) {
        this.owner = owner;

        trackId = null;
        streamUrl = null;
        sessionId = null;
        lastError = null;
        contentId = null;
        position = 0.0f;
        track = null;
        elapsedMillis = 0L;
    }
}
