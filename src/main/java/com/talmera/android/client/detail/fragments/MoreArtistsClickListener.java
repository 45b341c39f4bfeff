/*
 * Maps the tapped row to fragment.artists by position and opens that artist's profile, titled with
 * the artist's name.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.androidsdk.model.Artist;

/**
 * Opens the artist tapped in the list of all artists.
 */
class MoreArtistsClickListener implements AdapterView.OnItemClickListener {

    final MoreArtistsFragment fragment;

    MoreArtistsClickListener(MoreArtistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match list indices because the list has no header rows and one row per artist.
        Artist artist = fragment.artists.get(position);
        // Unlike ArtistClickListener, the activity is cast without a check, so this list expects
        // MainBeatsActivity as its host.
        Bundle extras = new Bundle();
        extras.putString(ExtraKey.PAGE_ID.toString(), artist.getId());
        extras.putString(ExtraKey.PAGE_TITLE.toString(), artist.getName());
        ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(ArtistProfileFragment.class, extras);
    }
}
