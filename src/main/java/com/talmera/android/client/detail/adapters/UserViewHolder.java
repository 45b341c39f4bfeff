/*
 * Keeps a user row's name, username, verified-icon and follow-button views so an adapter can reuse
 * them without looking each one up again.
 */
package com.talmera.android.client.detail.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.common.model.ImageViewHolder;

/**
 * Cached views of one user row.
 */
final class UserViewHolder extends ImageViewHolder {
    TextView fullNameView;
    TextView userNameView;
    ImageView verifiedIcon;
    View followButton;
}
