/*
 * Turns the access switch into a playlist access level: checked means PRIVATE, unchecked means
 * PUBLIC.
 */
package com.talmera.android.client.playlist.fragments;

import android.widget.CompoundButton;

import com.talmera.androidsdk.model.Playlist;

class PlaylistAccessToggleListener implements CompoundButton.OnCheckedChangeListener {
    final EditPlaylistFragment fragment;

    PlaylistAccessToggleListener(EditPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean b) {
        Playlist.ACCESSLEVEL newLevel = b ? Playlist.ACCESSLEVEL.PRIVATE : Playlist.ACCESSLEVEL.PUBLIC;

        // Both flags are raised on every toggle, even when the switch is toggled back to the
        // original level.
        fragment.accessChanged = true;
        fragment.playlist.setAccess(newLevel);
        fragment.playlistModified = true;
    }
}
