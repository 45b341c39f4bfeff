/*
 * Handles a tap on the create-playlist action bar. If the title is not empty and no creation is
 * already running, it marks the owner as creating and builds request parameters from the owner's
 * form. It then sends an image upload request through the playlist API with the owner's image file
 * and a CreatePlaylistListener bound to the owner. Taps made while a creation is running are
 * logged and dropped.
 */
package com.talmera.android.client.playlist.fragments;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;

class CreatePlaylistDoneClickListener implements View.OnClickListener {
    final CreatePlaylistFragment owner;

    CreatePlaylistDoneClickListener(final CreatePlaylistFragment createPlaylistFragment) {
        owner = createPlaylistFragment;
    }

    @Override
    public void onClick(View view) {
        // An empty title makes the tap do nothing, with no log line.
        if (!owner.titleEdit.getText().toString().isEmpty()) {
            if (!owner.creating) {
                AppLog.log(false, CreatePlaylistFragment.LOG_TAG, "Creating..");
                // The flag is set before the request is built, so repeated taps are ignored; this
                // class never resets it.
                owner.creating = true;
                PlaylistApi playlistApi = ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class);
                PlaylistParams playlistParams = owner.buildRequestParams();
                CreatePlaylistListener listener = new CreatePlaylistListener(owner);
                playlistApi.uploadPlaylistImage(
                        playlistParams, listener, owner.imageFile
                ).execute(owner.lifecycleHelper);
            } else {
                AppLog.log(false, CreatePlaylistFragment.LOG_TAG, "Creation already in process. Ignoring click.");
            }
        }
    }
}
