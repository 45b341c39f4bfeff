/*
 * Drives the contextual action bar used to delete selected playlist tracks. It reads the
 * fragment's selection count for the title and opens a delete warning dialog on the delete action.
 * On teardown it clears the fragment's action mode, count and adapter selection, so the next
 * selection starts fresh.
 */
package com.talmera.android.client.playlist.fragments;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.mymusic.views.DeleteWarningDialog;

/**
 * Handles user selections during ActionMode..
 *
 */
class PlaylistActionModeCallback implements ActionMode.Callback {
    final EditPlaylistFragment fragment;

    PlaylistActionModeCallback(EditPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        AppLog.log(false, EditPlaylistFragment.TAG, "onCreateActionMode");

        // inflate menu and update the titles..
        mode.getMenuInflater().inflate(R.menu.menu_edit_playlist_delete, menu);
        // The title is the count followed by the selected-label string, so three selected tracks
        // give "3" followed by that text.
        mode.setTitle(fragment.selectedCount + fragment.getString(R.string.edit_list_selected));

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit_playlist_delete_tracks: {
                // show the delete warning..
                fragment.loadingHolder = new DeleteWarningDialog(fragment.getActivity());
                // The dialog is kept on the fragment so it can be dismissed from there later; the
                // warning text is built from the current selection count.
                fragment.loadingHolder.setListener(fragment.selectionListener);
                fragment.loadingHolder.showWarning(fragment.getDeleteWarning(fragment.selectedCount));
                return true;
            }
            default: {
                // do nothing
            }
        }

        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        AppLog.log(false, EditPlaylistFragment.TAG, "onDestroyActionMode");

        fragment.actionMode = null;
        fragment.selectedCount = 0;
        fragment.trackAdapter.clearSelection();
    }
}
