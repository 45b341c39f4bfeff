/*
 * Click handler for one row's checkbox. It updates the adapter's selection fields and notifies the
 * selection listener. The checkbox's state after the click decides between select and deselect,
 * and the track and position are those captured when the row was bound.
 */
package com.talmera.android.client.playlist.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.talmera.androidsdk.model.Track;

class TrackCheckListener implements View.OnClickListener {

    final PlaylistTrackAdapter adapter;
    final Track track;
    final String trackId;
    final int position;

    TrackCheckListener(PlaylistTrackAdapter adapter, Track track, String trackId, int position) {
        this.adapter = adapter;
        this.track = track;
        this.trackId = trackId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        CheckBox checkBox = (CheckBox)v;
        String checkboxId = (String)checkBox.getTag();

        Log.d(PlaylistTrackAdapter.TAG, "Checkbox for: " + track.getTitle() + " was clicked. Tag is: " +
                checkboxId + " vs " + trackId);

        if (checkBox.isChecked()) { //track selected

            // previousSelectedCount is recorded only on check, so the start callback fires when
            // the map grows from empty to one entry.
            adapter.previousSelectedCount = adapter.selectedCount;

            adapter.selectedTracks.put(position, track);
            // The count is the map size, so checking a position already in the map does not raise
            // it.
            adapter.selectedCount = adapter.selectedTracks.size();

            adapter.selectedBoxes.add(checkBox);
            adapter.selectedIds.add(trackId);

            if (adapter.selectionListener != null) {

                if (adapter.selectedCount == 1 && adapter.previousSelectedCount == 0) {
                    if (adapter.selectionListener != null) {
                        adapter.selectionListener.onSelectionStarted();
                    }
                }

                adapter.selectionListener.onTrackSelected(track, position);
            }

        } else { //track deselected

            adapter.selectedTracks.remove(position);
            adapter.selectedCount = adapter.selectedTracks.size();

            adapter.selectedBoxes.remove(checkBox);
            // Removes only the first matching id.
            adapter.selectedIds.remove(trackId);

            if (adapter.selectionListener != null) {
                // Emptying the selection reports a clear instead of a deselect.
                if (adapter.selectedCount == 0) {
                    adapter.selectionListener.onSelectionCleared();
                } else {
                    adapter.selectionListener.onTrackDeselected(track, position);
                }
            }
        }
    }
}
