/*
 * Holds the artist row's name, album-count and track-count text views, which
 * MyMusicArtistsAdapter.createViewHolder fills in.
 */
package com.talmera.android.client.mymusic.adapters;

import android.widget.TextView;

import com.talmera.android.client.common.model.ImageViewHolder;

public final class ArtistViewHolder extends ImageViewHolder {
    public TextView nameView;
    public TextView totalAlbumsView;
    public TextView totalTracksView;

    protected ArtistViewHolder() {}
}
