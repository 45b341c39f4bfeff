package com.talmera.android.client.profile.detail;

import android.text.Html;
import android.view.View;

/**
 * This click listener works for the more button.  It shows the full about text
 * and hides the button.
 * 
 */
class AboutToggleClickListener implements View.OnClickListener {

    final ArtistBioFragment artistFragment;

    /**
     * Constructor.
     * 
     * @param newFragment the fragment using this click listener
     */
    AboutToggleClickListener(ArtistBioFragment newFragment) {
        artistFragment = newFragment;
    }

    @Override
    public void onClick(View v) {
        // Padding is updated before the full text is set, so the expanded text is laid out with
        // the new padding.
        artistFragment.updateBioPadding();
        // Shows the whole label that ArtistBioListener stored, with no cut-off height.
        artistFragment.bioText.setText(Html.fromHtml(artistFragment.label));
        artistFragment.moreButton.setVisibility(View.GONE);
    }

}
