/*
 * Holds a download-queue row's title, artist and delete views; DownloadQueueAdapter fills it in
 * createViewHolder and reads it in getView.
 */
package com.talmera.android.client.download.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

import com.talmera.android.client.common.model.CompanionViewHolder;

public final class DownloadViewHolder extends CompanionViewHolder {

    public TextView titleView;
    public TextView artistView;
    public ImageButton deleteButton;

    protected DownloadViewHolder() {
    }

}
