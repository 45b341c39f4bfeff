/*
 * Caches one genre row's title, username and follower text views; its image view is held by the
 * inherited ImageViewHolder.
 */
package com.talmera.android.client.browse.adapters;

import android.widget.TextView;

import com.talmera.android.client.common.model.ImageViewHolder;

class GenreViewHolder extends ImageViewHolder {
    final GenresAdapter adapter;
    TextView title;
    TextView username;
    TextView followers;

    GenreViewHolder(GenresAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
