/*
 * Holds one user row's subviews so that FriendsAdapter can rebind a recycled row without calling
 * findViewById again. The adapter reference is stored, but nothing in this class reads it.
 */
package com.talmera.android.client.social.findfriends;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class ViewHolder {

    final FriendsAdapter adapter;

    ImageView avatar;

    TextView fullName;
    TextView username;
    ToggleButton followToggle;


    ViewHolder(FriendsAdapter adapter) {
        this.adapter = adapter;
    }
}
