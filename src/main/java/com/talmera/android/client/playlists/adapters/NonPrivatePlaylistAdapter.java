/*
 * Playlist adapter that filters each loaded batch before passing it to PlaylistListAdapter.
 * Private playlists are dropped unless the current user owns them. In edit mode, each row's play
 * button is replaced by a selection toggle bound to that row's position.
 */
package com.talmera.android.client.playlists.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.common.adapters.PlaylistListAdapter;
import com.talmera.android.client.common.adapters.PlaylistSelectListener;
import com.talmera.android.client.common.views.ListItemViewHolder;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's playlists lists: other users' playlists their owners have made private are left out,
 * and in edit mode each row's check selects its playlist.
 */
public class NonPrivatePlaylistAdapter extends PlaylistListAdapter {

    public NonPrivatePlaylistAdapter(Context context, ArrayList<Playlist> playlists, DaisySpiceManager dataSource) {
        super(context, playlists, dataSource);
        // Edit mode's checks record the playlists they toggle here.
        pendingPlaylists = new ArrayList<Playlist>();
    }

    @Override
    public void onItemsLoaded(List list) {
        // A null batch stays null and is passed on unchanged; an empty batch gives an empty list.
        List<Playlist> visible = null;
        if (list != null) {
            String userId = PreferencesStore.getUserId();
            visible = new ArrayList<Playlist>();
            for (Object item : list) {
                Playlist playlist = (Playlist) item;
                // Because the access test comes first, the user id is compared only for private
                // playlists. For example, another user's public playlist is kept and their private
                // one is dropped.
                if (playlist.getAccess() != Playlist.ACCESSLEVEL.PRIVATE || userId.equals(playlist.getUserId())) {
                    visible.add(playlist);
                }
            }
        }
        super.onItemsLoaded(visible);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        if (editMode) {
            ListItemViewHolder holder = (ListItemViewHolder) row.getTag();
            holder.playButton.setVisibility(View.GONE);
            holder.playButton.setOnClickListener(null);
            holder.actionButton.setVisibility(View.VISIBLE);
            // A new listener is made on every bind and carries this row's position, so a recycled
            // row selects the playlist it now shows.
            holder.actionButton.setOnClickListener(new PlaylistSelectListener(this, position));
            // The check state is recomputed from the selected ids on every bind, so a recycled row
            // never shows another playlist's check.
            holder.actionButton.setSelected(isSelectedId(getPlaylist(position).getId()));
        }
        return row;
    }
}
