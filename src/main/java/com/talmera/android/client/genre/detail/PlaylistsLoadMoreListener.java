/*
 * Append listener for the playlists tab, driving playlistsAdapter the way the MultiType listener
 * drives the base adapter. It shows the footer, flags the adapter as appending and requests 100
 * more starting at the adapter's current count, e.g. offset 100 after the first 100 playlists. The
 * other callbacks do nothing.
 */
package com.talmera.android.client.genre.detail;

import com.talmera.android.client.common.adapters.AppendListener;

class PlaylistsLoadMoreListener implements AppendListener {
    final PlaylistsFragment fragment;

    PlaylistsLoadMoreListener(PlaylistsFragment playlistsFragment) {
        fragment = playlistsFragment;
    }

    @Override
    public void onAppendFinished() {

    }

    @Override
    public void onKeepOnAppendingChanged(boolean hasMore) {

    }

    @Override
    public void onAppendRequested() {
        fragment.listView.showFooter();
        String genreId = ((DiscographyFragment) fragment.getParentFragment()).getGenreData().getGenre().getId();
        fragment.playlistsAdapter.setAppending(true);
        fragment.loadItems(genreId, 100, fragment.playlistsAdapter.getCount());
    }

    @Override
    public void onAppendStarted() {

    }

    @Override
    public void onAppendFailed() {

    }
}
