package com.talmera.android.client.profile.discography;

import android.content.Context;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.TrackAdapter;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.SongsList.SongsListType;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

/**
 * The Class DiscographySongsAdapter.
 */
public class DiscographySongsAdapter extends TrackAdapter {

    /**
     * The artist id.
     */
    private String artistId;

    /**
     * Instantiates a new discography songs adapter.
     *
     * @param context      the context
     * @param artistId     the artist id
     * @param items        the tracks
     * @param spiceManager the spice manager
     */
    public DiscographySongsAdapter(Context context, String artistId, List<Track> items, DaisySpiceManager spiceManager) {
        super(context, R.layout.listview_row_track, items, spiceManager);
        this.artistId = artistId;
    }

    /**
     * Creates the sentence for the {@link SongsList}, marked as a discography
     * list of this artist.
     *
     * @return the songs list
     */
    @Override
    public TrackGroup buildTrackGroup() {
        SongsList songsList = (SongsList) super.buildTrackGroup();
        // Marks the list as a discography of this artist, on top of whatever the base sentence
        // sets.
        songsList.setSongsListType(SongsListType.DISCOGRAPHY);
        songsList.setArtistId(this.artistId);
        return songsList;
    }

    @Override
    protected String resolveContainerId(Track track) {
        if (null == containerId) {
            // The id is computed on first use and cached, so a later change to the suffix has no
            // effect.
            containerId = this.artistId + getSortName();
        }
        return containerId;
    }
}
