/*
 * Track list adapter for one playlist, set through setPlaylist, which supplies both the container
 * id and the track group. The id is copied into the inherited containerId field on first request
 * and kept afterwards.
 */
package com.talmera.android.client.playlist.adapter;

import android.content.Context;

import com.talmera.android.client.common.adapters.TrackAdapter;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

public class EditablePlaylistAdapter extends TrackAdapter {

    private Playlist playlist;

    public EditablePlaylistAdapter(Context context,
                                   int resourceId,
                                   List<Track> namedTrackList,
                                   DaisySpiceManager requestManager) {

        super(context, resourceId, namedTrackList, requestManager);
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    /**
     * Resolves the container id of the given track.
     *
     * @param track The track
     * @return The playlist id
     */
    @Override
    protected String resolveContainerId(Track track) {
        return getPlaylistId();
    }

    /**
     * Returns the playlist id.
     *
     * @return The playlist id
     */
    public String getPlaylistId() {
        // The id is cached after the first call, so a later setPlaylist does not change it.
        // setPlaylist must be called before the first call while containerId is still null.
        if (containerId == null) {
            containerId = playlist.getId();
        }

        return containerId;
    }

    @Override
    public TrackGroup buildTrackGroup() {
        return playlist;
    }
}
