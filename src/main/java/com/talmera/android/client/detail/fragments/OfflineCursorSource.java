/*
 * Gives a fresh cursor over the offline tracks in shuffled order each time load is called. It
 * builds a new loader from the track list fragment's current activity, and TrackListFragment hands
 * this source to its cached track list.
 */
package com.talmera.android.client.detail.fragments;

import android.database.Cursor;

import com.talmera.android.client.common.cursor.CursorSource;
import com.talmera.android.client.offline.OfflineTrackLoader;
import com.talmera.androidsdk.SortOrder;

class OfflineCursorSource implements CursorSource {
    final TrackListFragment fragment;
    OfflineCursorSource(TrackListFragment trackListFragment) {
        this.fragment = trackListFragment;
    }

    @Override
    public Cursor load() {
        return OfflineTrackLoader.createOfflineLoader(fragment.getActivity(), true, SortOrder.SHUFFLE).openCursor();
    }
}
