/*
 * Keeps the fragment's selection count and contextual action mode in step with the adapter's track
 * selection. The first selection starts the action mode once, and each select or deselect adjusts
 * the count and refreshes the title. Clearing the selection resets the count and finishes the
 * mode.
 */
package com.talmera.android.client.playlist.fragments;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.playlist.adapter.PlaylistEditCallback;
import com.talmera.androidsdk.model.Track;

class TrackSelectionListener implements PlaylistEditCallback {
    final EditPlaylistFragment fragment;

    TrackSelectionListener(EditPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionStarted() {
        AppLog.log(false, EditPlaylistFragment.TAG, "onFirstSelected");
        Log.i(EditPlaylistFragment.TAG, "First item is selected for deletion!");

        // start ActionMode to handle item deletions
        if(fragment.actionMode != null) {
            AppLog.log(false, EditPlaylistFragment.TAG, "\t ActionMode already started.");
        } else {
            AppLog.log(false, EditPlaylistFragment.TAG, "\t Starting actionMode..");
            // Assumes the host activity is an ActionBarActivity; the returned mode is kept so
            // later events can finish it.
            fragment.actionMode = ((android.support.v7.app.ActionBarActivity)fragment.getActivity()).startActionMode(fragment.actionModeCallback);
        }
    }

    @Override
    public void onSelectionCleared() {
        Log.i(EditPlaylistFragment.TAG, "No items are selected for deletion!");
        fragment.selectedCount = 0;

        // end the action mode once list of selection is empty
        if(fragment.actionMode != null) {
            // Finishing triggers the action mode's destroy callback, which nulls actionMode and
            // clears the adapter selection.
            fragment.actionMode.finish();
        }
    }

    @Override
    public void onTrackSelected(Track track, int position) {
        AppLog.log(false, EditPlaylistFragment.TAG, "onRowSelected");

        fragment.selectedCount = fragment.selectedCount+1;

        fragment.updateSelectionTitle();
    }

    @Override
    public void onTrackDeselected(Track track, int position) {
        AppLog.log(false, EditPlaylistFragment.TAG, "onRowDeselected");

        fragment.selectedCount = fragment.selectedCount - 1;

        fragment.updateSelectionTitle();
    }
}
