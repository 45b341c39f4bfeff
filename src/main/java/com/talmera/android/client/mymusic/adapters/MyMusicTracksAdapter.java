/*
 * Shows the user's whole song library. In edit mode each row's delete check toggles selection;
 * otherwise the overflow menu opens the action overlay when online. The track container id is
 * built once from a library id kept in preferences plus the sort name. The built track group is
 * marked as a library songs list.
 */
package com.talmera.android.client.mymusic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.ActionOverlayItemClickListener;
import com.talmera.android.client.common.adapters.ReloadCursorSource;
import com.talmera.android.client.common.adapters.TrackAdapter;
import com.talmera.android.client.common.adapters.TrackSelectClickListener;
import com.talmera.android.client.common.adapters.TrackViewHolder;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

public class MyMusicTracksAdapter extends TrackAdapter {

    public MyMusicTracksAdapter(Context context, List<Track> tracks, DaisySpiceManager spiceManager) {
        super(context, R.layout.listview_row_track, tracks, spiceManager);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = super.getView(position, convertView, parent);
        TrackViewHolder holder = (TrackViewHolder)row.getTag();
        Track track =  getTrack(position);

        // Rows are recycled, so both branches set the visibility of both buttons.
        if(editMode) {

            holder.deleteCheck.setVisibility(View.VISIBLE);
            holder.deleteCheck.setOnClickListener(new TrackSelectClickListener(this, position));
            holder.deleteCheck.setSelected(isSelectedId(track.getId()));

            holder.overflowMenu.setVisibility(View.GONE);
        } else {

            holder.deleteCheck.setVisibility(View.GONE);
            holder.overflowMenu.setVisibility(View.VISIBLE);
            // Offline, the overflow menu stays visible and no listener is attached here.
            if (!AppPreferences.isOfflineMode()) {
                holder.overflowMenu.setOnClickListener(new ActionOverlayItemClickListener(this, position, true, isAvailableOfflineMode()));
            }
        }

        return row;
    }

    @Override
    protected String resolveContainerId(Track track) {

        // Computed on first use and then cached in containerId, so a later sort change does not
        // alter it.
        if (containerId == null) {

            containerId = getLibraryName() + getSortName();
        }

        return containerId;
    }

    private String getLibraryName() {

        String libraryName = AppPreferences.getMyMusicSonglistId();

        // When no library id is stored yet, a random one is saved so that later calls read it.
        if (libraryName == null) {

            AppPreferences.setMyMusicSonglistId(Utils.randomId());
        }

        return libraryName;
    }

    @Override
    public TrackGroup buildTrackGroup() {

        SongsList songsList = (SongsList)super.buildTrackGroup();

        // Marks the parent's songs list as the library type; the cast needs the parent to build a
        // SongsList.
        songsList.setSongsListType(SongsList.SongsListType.LIBRARY);

        return songsList;
    }

    @Override
    protected ReloadCursorSource createCursorReloader() {

        return new ReloadCursorSource(this, false, getSortOrder());
    }
}
