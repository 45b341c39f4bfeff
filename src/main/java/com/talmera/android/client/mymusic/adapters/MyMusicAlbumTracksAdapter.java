/*
 * Shows an album's tracks inside My Music by reusing AlbumTracksAdapter rows and only adjusting
 * each row's overflow menu for offline mode. The album field that getView checks is filled by
 * buildTrackGroup, and until then getView returns the parent's row unchanged.
 */
package com.talmera.android.client.mymusic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.album.adapters.AlbumTracksAdapter;
import com.talmera.android.client.common.adapters.ActionOverlayItemClickListener;
import com.talmera.android.client.common.adapters.TrackViewHolder;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.CompanionViewHolder;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

public class MyMusicAlbumTracksAdapter extends AlbumTracksAdapter {

    public MyMusicAlbumTracksAdapter(Context context, List<Track> tracks, String containerId, DaisySpiceManager spiceManager) {
        super(context, tracks, containerId, spiceManager);

        setListType(DaisyTypeWithId.MY_MUSIC_ALBUM);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);

        // Defense code:
        if (view instanceof BeatsLoader || this.album == null) {

            if (view instanceof BeatsLoader) {

                view.setClickable(false);
                view.setFocusable(false);
            }

            return view;
        }

        // checking whether we are in offline mode
        TrackViewHolder trackHolder = (TrackViewHolder) view.getTag();

        // Both branches set alpha, listener and enabled state, because list rows are recycled and
        // may arrive in either state.
        if (AppPreferences.isOfflineMode()) {

            trackHolder.overflowMenu.setAlpha(0.5f);
            trackHolder.overflowMenu.setOnClickListener(null);
            trackHolder.overflowMenu.setEnabled(false);
        }
        else {

            trackHolder.overflowMenu.setAlpha(1.0f);
            trackHolder.overflowMenu.setOnClickListener(new ActionOverlayItemClickListener(this, position, true, isAvailableOfflineMode()));
            trackHolder.overflowMenu.setEnabled(true);
        }

        return view;
    }

    @Override
    protected void updateCompanionRow(Album album, int position, CompanionViewHolder companionViewHolder) {

        // not used in MyMusic context
    }

    @Override
    public TrackGroup buildTrackGroup() {

        // Stores the built group in the album field, which also ends getView's early return; the
        // cast needs tracks to be an ArrayList at runtime.
        album = (Album) super.buildTrackGroup();
        album.setTracksList((ArrayList<Track>) tracks);

        return album;
    }
}
