/*
 * Opens playlist detail editing by passing the fragment's current playlist to the host activity,
 * which must implement PlaylistSelectionListener, or the cast throws.
 */
package com.talmera.android.client.playlist.fragments;

import android.view.View;

class EditTitleClickListener implements View.OnClickListener {

    final EditPlaylistFragment fragment;

    EditTitleClickListener(EditPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((PlaylistSelectionListener) fragment.getActivity()).onPlaylistSelected(fragment.playlist);
    }
}
