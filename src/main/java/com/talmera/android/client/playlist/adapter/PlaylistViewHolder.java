/*
 * Row holder for a loaded playlist: a cover image plus title and song-count text views.
 */
package com.talmera.android.client.playlist.adapter;

import android.widget.TextView;

import com.talmera.android.client.common.model.ImageViewHolder;

final class PlaylistViewHolder extends ImageViewHolder {

    TextView nameView;
    TextView songCountView;
}
