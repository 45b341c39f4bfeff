/*
 * Holds the child views of one album row so an adapter can look them up once and reuse them when
 * the row is recycled; the fields are public and filled in by whatever code builds the holder.
 */
package com.talmera.android.client.common.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talmera.android.client.common.model.CompanionViewHolder;
import com.talmera.android.client.common.views.RotatedTextView;
import com.talmera.android.client.offlinemode.objects.DownloadStatusImageView;
import com.talmera.android.client.player.views.BeatsPlayerView;

public final class AlbumViewHolder extends CompanionViewHolder {
    public BeatsPlayerView playButton;

    public TextView title2;
    public TextView artist;
    public RotatedTextView ribbon;
    public ImageButton menuButton;
    public ImageButton selectButton;
    public DownloadStatusImageView downloadStatus;
    public View selectionOverlay;

    protected AlbumViewHolder(){}
}
