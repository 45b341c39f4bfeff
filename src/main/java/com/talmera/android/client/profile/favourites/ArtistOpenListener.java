/*
 * Opens an artist's profile page when its name or image is clicked, passing the artist id and name
 * as page extras.
 */
package com.talmera.android.client.profile.favourites;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.androidsdk.model.Artist;

class ArtistOpenListener implements View.OnClickListener {

    final Artist artist		;
    final Activity activity	;

    public ArtistOpenListener(Artist artist, Activity activity) {
        this.artist = artist;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putString(ExtraKey.PAGE_ID.toString(), artist.getId());
        extras.putString(ExtraKey.PAGE_TITLE.toString(), artist.getName());

        // Only MainBeatsActivity can show the detail fragment; in any other activity the click
        // builds the extras and then does nothing.
        if (activity instanceof MainBeatsActivity) {
            ((MainBeatsActivity) activity).showDetailFragment(ArtistProfileFragment.class, extras);
        }
    }
}
