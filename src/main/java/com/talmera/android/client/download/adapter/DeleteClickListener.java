/*
 * Handles a tap on one row's delete button. It is bound to that row's track each time
 * DownloadQueueAdapter fills the row.
 */
package com.talmera.android.client.download.adapter;

import android.view.View;

import com.talmera.androidsdk.model.Track;

class DeleteClickListener implements View.OnClickListener {

    final DownloadQueueAdapter adapter;
    final Track track;

    DeleteClickListener(DownloadQueueAdapter adapter, Track track) {
        this.adapter = adapter;
        this.track = track;
    }

    @Override
    public void onClick(View v) {
        // Notify the listener of the removal
        if (adapter.removalListener != null) {
            // Runs only when a removal listener is set; otherwise the tap does nothing. The
            // listener hears of the track before it leaves the list and the adapter.
            adapter.removalListener.onTrackRemoved(track);

            // Remove track from queue and update adapter
            if (adapter.tracks != null && !adapter.tracks.isEmpty()) {
                adapter.tracks.remove(track);
            }
            adapter.removeTrack(track);
            adapter.notifyDataSetChanged();
        }
    }
}
