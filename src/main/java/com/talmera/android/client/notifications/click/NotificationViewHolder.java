/*
 * Holds the views of one notification row together with the adapter it was built with, so code
 * working on a row can reach that adapter.
 */
package com.talmera.android.client.notifications.click;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.common.model.ImageViewHolder;

/**
* Holds the views for each notification.
 */
class NotificationViewHolder extends ImageViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView detailView;
    TextView timeView;
    LinearLayout container;
    RelativeLayout bodyLayout;

    final NotificationFeedAdapter adapter;

    NotificationViewHolder(NotificationFeedAdapter adapter) {
        this.adapter = adapter;
    }
}
