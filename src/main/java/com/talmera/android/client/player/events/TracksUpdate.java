/*
 * Event carrying a container id, a track list and the replace flag, none of which can be
 * reassigned. The list reference is stored as given, with no copy, so changes made to that list
 * after the event is posted are visible to receivers.
 */
package com.talmera.android.client.player.events;

import com.talmera.androidsdk.model.Track;

import java.util.List;

/**
 * Tracks for the container with the given id: added after its tracks, or, with replace, in place
 * of them.
 */
public class TracksUpdate {

    private final String containerId;
    private final List<Track> tracks;
    private final boolean replace;

    public TracksUpdate(String containerId, List<Track> tracks, boolean replace) {
        this.containerId = containerId;
        this.tracks = tracks;
        this.replace = replace;
    }

    public String getContainerId() {
        return containerId;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public boolean isReplace() {
        return replace;
    }
}
