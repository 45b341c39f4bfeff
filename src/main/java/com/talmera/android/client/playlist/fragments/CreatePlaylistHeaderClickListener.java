/*
 * Click listener for the personalize area of the create-playlist screen; each tap calls the
 * owner's pickImage.
 */
package com.talmera.android.client.playlist.fragments;

import android.view.View;

class CreatePlaylistHeaderClickListener implements View.OnClickListener {
    final CreatePlaylistFragment owner;

    CreatePlaylistHeaderClickListener(final CreatePlaylistFragment createPlaylistFragment) {
        owner = createPlaylistFragment;
    }

    @Override
    public void onClick(View view) {
        owner.pickImage();
    }
}
