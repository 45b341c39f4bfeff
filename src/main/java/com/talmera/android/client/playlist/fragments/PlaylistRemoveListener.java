/*
 * Handles a list remove event by looking up the track at that row and passing both the track and
 * its index to the adapter's removeTrack.
 */
package com.talmera.android.client.playlist.fragments;

import com.talmera.androidsdk.model.Track;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;

class PlaylistRemoveListener implements RemoveListener {

    final EditPlaylistFragment fragment;

    PlaylistRemoveListener(EditPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void remove(final int i) {
        Track track = fragment.trackAdapter.getTrack(i);
        fragment.trackAdapter.removeTrack(track, i);
    }
}
