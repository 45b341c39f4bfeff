/*
 * Handles a tap on the album's artist by routing to that artist's page through whichever host
 * activity the album fragment is in.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.RefsMetaDataDetails;

/**
 * Opens the page of the album's (first) artist, or hands it back to the full player.
 */
class ArtistClickListener implements View.OnClickListener {

    final AlbumFragment fragment;
    final Album album;

    ArtistClickListener(AlbumFragment fragment, Album album) {
        this.fragment = fragment;
        this.album = album;
    }

    @Override
    public void onClick(View v) {
        // Only the first artist in the album's refs is used, so the album must carry at least one
        // artist ref or get(0) throws.
        RefsMetaDataDetails artist = album.getRefs().getArtists().get(0);
        FragmentActivity activity = fragment.getActivity();
        // In the main activity the artist profile opens as a detail fragment, keyed by id and
        // titled by display name; in the full player the artist is passed back as that activity's
        // result; any other host ignores the tap.
        if (activity instanceof MainBeatsActivity) {
            Bundle extras = new Bundle();
            extras.putString(ExtraKey.PAGE_ID.toString(), artist.getId());
            extras.putString(ExtraKey.PAGE_TITLE.toString(), artist.getDisplay());
            ((MainBeatsActivity) activity).showDetailFragment(ArtistProfileFragment.class, extras);
        } else if (activity instanceof FullPlayerActivity) {
            ((FullPlayerActivity) activity).setResultWithPage(artist.getId(), artist.getDisplay(), DaisyTypeWithId.ARTIST);
        }
    }
}
