/*
 * TrackAdapter that also holds a SongsList. setSongsList stores the list and uses its id as the
 * container id, and buildTrackGroup takes the group built by TrackAdapter and copies the stored
 * list's type and artist id onto it. Both constructors only forward to TrackAdapter.
 */
package com.talmera.android.client.detail.adapters;

import android.content.Context;
import android.database.Cursor;

import com.talmera.android.client.common.adapters.TrackAdapter;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

/**
 * The tracks of a list of songs (a discography, My Music, a queue); playing one of them plays the
 * list as the kind of list it is.
 */
public class TrackListAdapter extends TrackAdapter {

    private SongsList songsList;

    public TrackListAdapter(Context context, int resource, List<Track> tracks, DaisySpiceManager spiceManager) {
        super(context, resource, tracks, spiceManager);
    }

    public TrackListAdapter(Context context, Cursor cursor, boolean autoRequery, DaisySpiceManager spiceManager) {
        super(context, cursor, autoRequery, spiceManager);
    }

    public void setSongsList(SongsList songsList) {
        this.songsList = songsList;
        // Needs a non-null list, since its id is read here.
        setContainerId(songsList.getId());
    }

    @Override
    public TrackGroup buildTrackGroup() {
        // The cast needs TrackAdapter to build a SongsList; any other TrackGroup throws
        // ClassCastException.
        SongsList built = (SongsList) super.buildTrackGroup();
        // Before setSongsList is called, the group is returned without a list type or artist id.
        if (songsList != null) {
            built.setSongsListType(songsList.getSongsListType());
            built.setArtistId(songsList.getArtistId());
        }
        return built;
    }
}
