/*
 * Append listener that drives the user playlist list's loading footer: the footer is shown when
 * the adapter asks for more items and hidden when an append fails.
 */
package com.talmera.android.client.playlist.fragments;

import com.talmera.android.client.common.adapters.AppendListener;

class UserPlaylistsLoadingListener implements AppendListener {

    final UserPlaylistsFragment owner;

    UserPlaylistsLoadingListener( final UserPlaylistsFragment userPlaylistsFragment) {
        owner = userPlaylistsFragment;
    }

    @Override
    public void onAppendRequested() {
        owner.playlistListView.showFooter();
    }

    /**
     * Start, finish and changes to the keep-appending flag need no UI work here.
     */
    @Override
    public void onAppendStarted() {
    }

    @Override
    public void onAppendFinished() {
    }

    @Override
    public void onKeepOnAppendingChanged(boolean paramBoolean) {
    }

    @Override
    public void onAppendFailed() {
        owner.playlistListView.hideFooter();
    }
}
