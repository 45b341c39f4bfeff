package com.talmera.android.client.common.views;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.offlinemode.objects.DownloadStatusImageView;
import com.talmera.android.client.player.views.BeatsPlayerView;

/**
 * Holds the views of one list item so they only have to be looked up once.
 */
public class ListItemViewHolder extends ImageViewHolder {

    /**
     * Fields are filled in by whoever inflates the row. Any of them may be null when a layout
     * lacks that view.
     */
    public TextView title;
    public TextView subtitle;
    public ByAuthorModuleView byAuthor;
    public ProgressBarObserver progressBar;
    public BeatsPlayerView player;
    public ImageButton playButton;
    public ImageButton actionButton;
    public DownloadStatusImageView downloadStatus;
    public RelativeLayout container;
}
