/*
 * Converts the tapped list position to an adapter index and asks the adapter to play that track
 * with the container's id.
 */
package com.talmera.android.client.detail.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.talmera.androidsdk.model.Track;

/**
 * A tap on a track's row plays it from this container (the header rows come first in the list).
 */
class TrackItemClickListener implements AdapterView.OnItemClickListener {

    final BaseContainerFragment fragment;

    TrackItemClickListener(BaseContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header row, position 0 gives index −1 and is ignored, while position 1 gives
        // track 0.
        int index = position - fragment.listView.getHeaderViewsCount();
        // Header and footer rows fall outside this range and do nothing.
        if (index >= 0 && index < fragment.adapter.getCount()) {
            Track track = fragment.adapter.getTrack(index);
            fragment.adapter.playStreamableTrack(index, track, fragment.getContainerId());
        }
    }
}
