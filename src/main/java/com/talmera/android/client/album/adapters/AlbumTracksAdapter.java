/*
 * Lists an album's tracks with the shared track row and adds the album's companion-album section
 * under the last track once the album is known. getView lets TrackAdapter build each row, then
 * rebuilds the companion part of any row whose tag is a CompanionViewHolder. setAlbum and
 * buildTrackGroup share the album field: the first stores it and redraws every row, the second
 * hands it to playback filled with the tracks currently listed.
 */
package com.talmera.android.client.album.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.TrackAdapter;
import com.talmera.android.client.common.model.CompanionViewHolder;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An album's tracks; below the last one, the album's companion albums (its other editions) can be
 * expanded.
 */
public class AlbumTracksAdapter extends TrackAdapter {

    /**
     * Null until the album is set; the tracks can arrive before it.
     */
    protected Album album;

    /**
     * The container id is set only after super returns, so the parent constructor runs without it.
     */
    public AlbumTracksAdapter(Context context, List<Track> tracks, String containerId, DaisySpiceManager spiceManager) {
        super(context, R.layout.listview_row_track, tracks, spiceManager);
        setContainerId(containerId);
    }

    public void setAlbum(Album album) {
        this.album = album;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Rows whose tag is not a CompanionViewHolder, and every row before setAlbum, are returned
        // as TrackAdapter built them.
        if (album != null && view != null && view.getTag() instanceof CompanionViewHolder) {
            CompanionViewHolder holder = (CompanionViewHolder) view.getTag();
            // Rows are recycled, so the companion part is built again for the row it now shows.
            holder.position = 0;
            holder.title = album.getId();
            // Only the last row gets the real count; for 12 rows, position 11 gets
            // album.getTotalCompanionAlbums() and positions 0 to 10 get 0, so recycled rows lose a
            // section they showed before.
            int companions = position == getCount() - 1 ? album.getTotalCompanionAlbums() : 0;
            updateCompanionRow(album, companions, holder);
        }
        return view;
    }

    /**
     * The album itself, holding the tracks shown, is what plays.
     */
    @Override
    public TrackGroup buildTrackGroup() {
        if (album != null) {
            // A new list is built, so later changes to the adapter's tracks do not alter the album
            // handed to playback.
            album.setTracksList(new ArrayList<Track>(tracks));
        }
        // Returns null while no album has been set.
        return album;
    }
}
