/*
 * Append listener that ties the owner adapter's paging to the list footer: the loading footer is
 * shown when more items are requested and hidden when an append fails.
 */
package com.talmera.android.client.playlist.fragments;

import com.talmera.android.client.common.adapters.AppendListener;

class OwnPlaylistLoadingListener implements AppendListener {

    final EditorialPlaylistFragment owner;

    OwnPlaylistLoadingListener( final EditorialPlaylistFragment editorialPlaylistFragment) {
        owner = editorialPlaylistFragment;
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
