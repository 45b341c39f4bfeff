/*
 * Applies a drag-and-drop reorder to the track adapter and marks the playlist's track order as
 * modified.
 */
package com.talmera.android.client.playlist.fragments;

import com.talmera.androidsdk.model.Track;
import com.mobeta.android.dslv.DragSortListView.DropListener;

class PlaylistDragListener implements DropListener {

    final EditPlaylistFragment fragment;

    PlaylistDragListener(EditPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int i, int i2) {
        if (i == i2) {
            // no change
        } else {
            // For drop(2, 5) the track at row 2 is refreshed at rows 2 and 5 before it is moved;
            // equal indexes change nothing and set no flag.
            Track track = fragment.trackAdapter.getTrack(i);

            fragment.trackAdapter.refreshTrack(track, i);
            fragment.trackAdapter.refreshTrack(track, i2);

            // make data source changes.
            fragment.trackAdapter.moveTrack(i, i2);
            fragment.tracksModified = true;
        }
    }
}
