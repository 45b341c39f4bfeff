/*
 * Caches the child views of one track row so getView can bind them without repeated lookups;
 * TrackAdapter.createViewHolder fills every field from the row layout.
 */
package com.talmera.android.client.common.adapters;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.common.model.CompanionViewHolder;
import com.talmera.android.client.offlinemode.objects.DownloadStatusImageView;
import com.talmera.android.client.player.views.BeatsPlayerView;

public final class TrackViewHolder extends CompanionViewHolder {
    public BeatsPlayerView playButton;
    public TextView name;
    public TextView artist;

    public RelativeLayout playButtonWrapper;
    public ImageButton overflowMenu;
    public DownloadStatusImageView downloadStatus;
    public ImageButton deleteCheck;

    protected TrackViewHolder(){}
}
