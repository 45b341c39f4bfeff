/*
 * Caches one curator row's title, username, follower and verified-badge views. The image view is
 * set through the inherited ImageViewHolder, and the owning adapter is kept.
 */
package com.talmera.android.client.browse.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.common.model.ImageViewHolder;

class CuratorViewHolder extends ImageViewHolder {
    final CuratorsAdapter adapter;
    TextView title;
    TextView username;
    TextView followers;
    ImageView verifiedBadge;

    CuratorViewHolder(CuratorsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
