/*
 * Per-row view holder for favourite rows that adds a name label and a verified-badge icon to the
 * image view kept by ImageViewHolder.
 */
package com.talmera.android.client.profile.favourites;

import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.common.model.ImageViewHolder;

class FavoriteViewHolder extends ImageViewHolder {
    private TextView nameView;
    private ImageView verifiedIcon;

    public TextView getNameView() {
        return nameView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public ImageView getVerifiedIcon() {
        return verifiedIcon;
    }

    public void setVerifiedIcon(ImageView verifiedIcon) {
        this.verifiedIcon = verifiedIcon;
    }
}
