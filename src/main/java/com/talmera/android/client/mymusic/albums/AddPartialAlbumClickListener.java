/*
 * Click handler for the add button in the partial-album header. It logs the tap and asks the
 * owning detail fragment to add the album's remaining tracks to the user's music.
 */
package com.talmera.android.client.mymusic.albums;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;

class AddPartialAlbumClickListener implements View.OnClickListener {
    final MyMusicAlbumDetailFragment fragment;

    AddPartialAlbumClickListener(MyMusicAlbumDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppLog.d(false, MyMusicAlbumDetailFragment.TAG, "Partial Button - onClick");
        fragment.addPartialAlbum();
    }
}
