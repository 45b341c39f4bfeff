package com.talmera.android.client.playlists.adapters;

import android.content.Context;

import com.talmera.android.client.common.adapters.PlaylistListAdapter;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribed playlists; those their owners have made private are left out.
 */
public class NonPrivatePlaylistAdapter extends PlaylistListAdapter {

    public NonPrivatePlaylistAdapter(Context context, ArrayList<Playlist> playlists, DaisySpiceManager dataSource) {
        super(context, playlists, dataSource);
    }

    @Override
    public void onItemsLoaded(List list) {
        List<Playlist> visible = null;
        if (list != null) {
            visible = new ArrayList<Playlist>();
            for (Object item : list) {
                Playlist playlist = (Playlist) item;
                if (playlist.getAccess() != Playlist.ACCESSLEVEL.PRIVATE) {
                    visible.add(playlist);
                }
            }
        }
        super.onItemsLoaded(visible);
    }
}
