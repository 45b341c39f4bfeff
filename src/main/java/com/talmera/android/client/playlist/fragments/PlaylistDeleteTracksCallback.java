/*
 * Answers the delete warning dialog: confirming removes the fragment's selected tracks, and
 * cancelling only dismisses the dialog held in loadingHolder, leaving the selection as it was.
 */
package com.talmera.android.client.playlist.fragments;

import com.talmera.android.client.mymusic.views.DeleteListener;

class PlaylistDeleteTracksCallback implements DeleteListener {

    final EditPlaylistFragment fragment;

    PlaylistDeleteTracksCallback(EditPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteConfirmed() {
        fragment.removeSelectedTracks();
    }

    @Override
    public void onDeleteCancelled() {
        fragment.loadingHolder.dismiss();
    }
}
