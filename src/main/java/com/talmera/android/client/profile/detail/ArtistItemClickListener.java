/*
 * Opens a new artist profile when an entry in the similar-artists bar is tapped. The tapped
 * artist's id and name go into the PAGE_ID and PAGE_TITLE extras, and
 * MainBeatsActivity.showDetailFragment is asked to show ArtistProfileFragment.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

/**
 * The click listener for the scrolling similar artists bar
 * 
 */
class ArtistItemClickListener implements AdapterView.OnItemClickListener {

    final ArtistBioFragment artistFragment;

    /**
     * Constructor.
     * 
     * @param newFragment the ArtistBioFragment that uses this listener.
     */
    ArtistItemClickListener(ArtistBioFragment newFragment) {
        artistFragment = newFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while similarArtists is null. The position indexes that list
        // directly, so its order must match the bar's items. The host activity must be a
        // MainBeatsActivity, or the cast throws.
        if (artistFragment.similarArtists != null) {
            Bundle extras = new Bundle();
            extras.putString(ExtraKey.PAGE_ID.toString(),
                             artistFragment.similarArtists.get(position).getId());
            extras.putString(ExtraKey.PAGE_TITLE.toString(),
                             artistFragment.similarArtists.get(position).getName());
            ((MainBeatsActivity) artistFragment.getActivity()).showDetailFragment(ArtistProfileFragment.class, extras);
        }
    }

}
