/*
 * Connects the adapter's paging events to the picker. A page request shows the footer and loads
 * the next page; a finished or failed page hides the footer.
 */
package com.talmera.android.client.playlist.fragments;

import com.talmera.android.client.common.adapters.AppendListener;

/**
 * The picker's list asks for its next page of playlists; the footer shows meanwhile.
 */
class LoadedPlaylistsPagingListener implements AppendListener {

    final LoadedPlaylistsFragment owner;

    LoadedPlaylistsPagingListener(LoadedPlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAppendRequested() {
        owner.listView.showFooter();
        // loadPlaylists takes its offset from the rows the adapter already holds.
        owner.loadPlaylists();
    }

    @Override
    public void onAppendStarted() {
    }

    @Override
    public void onAppendFinished() {
        owner.listView.hideFooter();
    }

    @Override
    public void onAppendFailed() {
        owner.listView.hideFooter();
    }

    @Override
    public void onKeepOnAppendingChanged(boolean keepOnAppending) {
    }
}
