/*
 * Forwards a click on the view it is attached to into the fragment's image picker, with no other
 * work.
 */
package com.talmera.android.client.playlist.fragments;

import android.view.View;

class PlaylistActionClickListener implements View.OnClickListener {
    final EditPlaylistFragment fragment;

    PlaylistActionClickListener(EditPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pickImage();
    }
}
