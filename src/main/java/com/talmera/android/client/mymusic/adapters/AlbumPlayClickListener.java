/*
 * Play-button click handler for one album row: it keeps the adapter and album given at
 * construction and hands that album to the adapter's playAlbum.
 */
package com.talmera.android.client.mymusic.adapters;

import android.view.View;

import com.talmera.androidsdk.model.Album;

class AlbumPlayClickListener implements View.OnClickListener {

    final MyMusicAlbumsAdapter adapter;
    final Album album;

    AlbumPlayClickListener(MyMusicAlbumsAdapter adapter, Album album) {
        this.adapter = adapter;
        this.album = album;
    }

    @Override
    public void onClick(View v) {
        adapter.playAlbum(album);
    }
}
