/*
 * Play-button listener that hands its album to BaseAlbumAdapter.playAlbum, which decides between
 * toggling playback and starting the album.
 */
package com.talmera.android.client.common.adapters;

import android.view.View;

import com.talmera.androidsdk.model.Album;

class AlbumPlayClickListener implements View.OnClickListener {
    final BaseAlbumAdapter owner;
    final Album album;

    AlbumPlayClickListener(BaseAlbumAdapter owner, Album album) {
        this.owner = owner;
        this.album = album;
    }

    @Override
    public void onClick(View view) {
        this.owner.playAlbum(this.album);
    }
}
