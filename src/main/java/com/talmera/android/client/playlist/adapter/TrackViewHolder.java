/*
 * Row holder for an editable playlist track: a cover, title, artist, a move icon and a selection
 * checkbox.
 */
package com.talmera.android.client.playlist.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.common.model.ImageViewHolder;

final class TrackViewHolder extends ImageViewHolder {

    TextView titleView;
    TextView artistView;
    ImageView moveIcon;
    CheckBox checkBox;
}
