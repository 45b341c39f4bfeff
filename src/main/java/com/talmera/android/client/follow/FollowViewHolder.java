/*
 * Caches one row's views, filled by createViewHolder and read back by getView, along with the
 * adapter that built it.
 */
package com.talmera.android.client.follow;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talmera.android.client.common.model.ImageViewHolder;

class FollowViewHolder extends ImageViewHolder {
    TextView fullNameView;
    TextView userNameView;
    ToggleButton followButton;
    ImageView verifiedIcon;
    final FollowListAdapter adapter;

    FollowViewHolder(FollowListAdapter adapter) {
        this.adapter = adapter;
    }
}
