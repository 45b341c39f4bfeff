/*
 * Holds the child views of one multitype row, filled once by MultiTypeAdapter.createViewHolder, so
 * that redrawing a row reaches them without searching by id again.
 */
package com.talmera.android.client.common.adapters;

import android.widget.ImageButton;
import android.widget.TextView;

import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.views.ProgressBarObserver;
import com.talmera.android.client.offlinemode.objects.DownloadStatusImageView;
import com.talmera.android.client.player.views.BeatsPlayerView;

public final class MultiTypeViewHolder extends ImageViewHolder {
    /**
     * The class is final, so this constructor is reachable only from within this package.
     */
    protected MultiTypeViewHolder() {
    }

    public BeatsPlayerView playButton;
    public TextView titleView;
    public TextView authorView;
    public ImageButton overflowButton;
    public DownloadStatusImageView downloadStatus;
    public ProgressBarObserver progressBar;
    public ImageButton deleteCheck;
}
