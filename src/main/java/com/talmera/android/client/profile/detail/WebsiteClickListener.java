package com.talmera.android.client.profile.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * This click listener opens the url of the artist's promotion.
 * 
 */
class WebsiteClickListener implements View.OnClickListener {

    final ArtistBioFragment artistFragment;

    /**
     * Constructor.
     * 
     * @param newFragment the fragment using this click listener
     */
    WebsiteClickListener(ArtistBioFragment newFragment) {
        artistFragment = newFragment;
    }

    @Override
    public void onClick(View v) {
        // Launch the web browser to the url passed in.
        String url = artistFragment.promotions.getUrl();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        artistFragment.startActivity(i);
    }

}
