/*
 * Opens ExpandedThumbnailDialog with the album's title and image URL, tagged with the dialog's
 * class name in the fragment manager.
 */
package com.talmera.android.client.detail.fragments;

import android.view.View;

import com.talmera.androidsdk.model.Album;

/**
 * A tap on the album's header shows its cover enlarged.
 */
class HeaderClickListener implements View.OnClickListener {

    final AlbumFragment fragment;

    HeaderClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Album album = (Album) fragment.trackGroup;
        // Taps before the album has loaded do nothing.
        if (album != null) {
            ExpandedThumbnailDialog.newInstance(album.getTitle(), album.getImageUrl())
                    .show(fragment.getFragmentManager(), ExpandedThumbnailDialog.class.getSimpleName());
        }
    }
}
