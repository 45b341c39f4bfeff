/*
 * Builds a plain-text send intent from the album's title and artist name, then opens the system
 * chooser with it, using fragment strings for the subject and the chooser title.
 */
package com.talmera.android.client.detail.fragments;

import android.content.Intent;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.androidsdk.model.Album;

/**
 * Shares the album straight to other apps (the system's share sheet), without the share screen.
 */
class DirectShareListener implements View.OnClickListener {

    final AlbumFragment fragment;

    DirectShareListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Expects the fragment's container to be a loaded Album: before it arrives the cast or
        // getTitle() fails.
        Album album = (Album) fragment.trackGroup;
        String message = fragment.getString(R.string.share_direct_album, album.getTitle(), album.getArtistDisplayName());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The subject string receives the word album as its format argument.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.share_direct_title, "album"));
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        fragment.startActivity(Intent.createChooser(shareIntent, fragment.getString(R.string.share_direct_description)));
    }
}
