/*
 * Binds one artist object to a click and hands it to the adapter's artistClickListener, which is
 * read at click time, so it must be set by then.
 */
package com.talmera.android.client.profile.favourites;

import android.view.View;

import com.talmera.androidsdk.model.DaisyObjectWithId;

class ArtistClickListener implements View.OnClickListener {

    final ProfileSectionAdapter outerAdapter;
    private DaisyObjectWithId artist;

    public ArtistClickListener(ProfileSectionAdapter outerAdapter, DaisyObjectWithId artist) {
        this.outerAdapter = outerAdapter;
        this.artist = artist;
    }

    @Override
    public void onClick(View v) {
        outerAdapter.artistClickListener.onItemClick(artist);
    }
}
