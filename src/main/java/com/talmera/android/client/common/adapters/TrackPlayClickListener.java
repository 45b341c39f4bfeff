/*
 * Captures a row's position and track at bind time and, on a tap, asks the adapter to play that
 * track within the container id resolved for it.
 */
package com.talmera.android.client.common.adapters;

import android.view.View;

import com.talmera.androidsdk.model.Track;

class TrackPlayClickListener implements View.OnClickListener {
    final TrackAdapter adapter;
    final int position;
    final Track track;

    TrackPlayClickListener(TrackAdapter adapter, int position, Track track) {
        this.adapter = adapter;
        this.position = position;
        this.track = track;
    }


    @Override
    public void onClick(View v) {
        adapter.playStreamableTrack(position, track, adapter.resolveContainerId(track));
    }
}
