/*
 * Fills the artist bio fragment's about text from the bio request and decides whether the more
 * button shows. On success the first bio entry's content is stored in the fragment's label and
 * rendered as HTML into bioText. When the fragment reports content is available, the text's line
 * count times line height is compared with the fragment's leftover height. If the text is taller,
 * bioText is clipped to that height and the more button appears. On failure or an empty data list
 * the bio text is hidden. The stored label is what AboutToggleClickListener later renders in full.
 */
package com.talmera.android.client.profile.detail;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.ArtistBio;
import com.talmera.androidsdk.model.ArtistBioResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

/**
 * The request listener for the "about" text of the artist.
 * 
 */
class ArtistBioListener extends RetryingRequestListener {

    /**
     * Fragment whose label, bioText and moreButton fields this listener writes on every response.
     */
    final ArtistBioFragment artistFragment;

    /**
     * Constructor.
     * 
     * @param newFragment the ArtistBioFragment who uses this RequestListener
     */
    ArtistBioListener(ArtistBioFragment newFragment) {
        artistFragment = newFragment;
    }

    @Override
    public void onRequestSuccess(Object response) {
        // The cast assumes the request returns an ArtistBioResponse; any other type throws
        // ClassCastException.
        handleArtistBio((ArtistBioResponse)response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        super.onRequestFailure(error);
        Log.e(ArtistBioFragment.TAG,
                "Failure fetching getArtistBio:\n" + Log.getStackTraceString(error));
        // Only bioText is hidden on failure; moreButton keeps whatever visibility it already had.
        artistFragment.bioText.setVisibility(View.GONE);
    }

    /**
     * The method that handles the response the about text request.
     * 
     * @param response the ArtistBioResponse to handle
     */
    public void handleArtistBio(ArtistBioResponse response) {
        AppLog.log(false, ArtistBioFragment.TAG,
                "ArtistBioListener - onRequestSuccess");
        List<ArtistBio> bio = response.getData();
        // A null or empty data list goes to the else branch, which hides both views. An entry
        // whose content is empty matches neither branch, so no view changes at all.
        if (bio != null && !bio.isEmpty()) {
            // Only the first bio entry is used; later entries are ignored.
            String aboutText = bio.get(0).getContent();
            if (!TextUtils.isEmpty(aboutText)) {
                // Replaces the two-character sequence backslash-n, not a real newline, with two
                // HTML breaks, so each escaped break renders as a paragraph gap.
                artistFragment.label = aboutText.replace("\\n", "<br><br>");
                artistFragment.bioText.setText(Html.fromHtml(artistFragment.label));
                artistFragment.bioText.setVisibility(View.VISIBLE);
                // Measurement only happens when the fragment reports its content is available;
                // otherwise the more button is hidden and the text keeps its height.
                if (artistFragment.isContentAvailable()) {
                    int aboutCalculatedHeight = artistFragment.computeLeftoverHeight();
                    int lineCount = artistFragment.bioText.getLineCount();
                    int lineHeight = artistFragment.bioText.getLineHeight();
    
                    // Estimated full height of the text: for example, 12 lines at 40 px each gives
                    // 480 px.
                    int aboutCurrentHeight = lineCount * lineHeight;
                    AppLog.log(false, ArtistBioFragment.TAG,
                            "*** lineCount: " + lineCount);
                    AppLog.log(false, ArtistBioFragment.TAG,
                            "*** lineHeight: " + lineHeight);
                    AppLog.log(false, ArtistBioFragment.TAG,
                            "*** aboutCurrentHeight: " + aboutCurrentHeight);
                    AppLog.log(false, ArtistBioFragment.TAG,
                            "*** aboutCalculatedHeight: " + aboutCalculatedHeight);
                    // Clips only when the text is taller than the leftover space and that space is
                    // positive. With 480 px of text and 300 px left, bioText is fixed at 300 px
                    // and the more button is shown. A leftover of 0 or less never clips.
                    if (aboutCurrentHeight > aboutCalculatedHeight && aboutCalculatedHeight > 0) {
                        artistFragment.moreButton.setVisibility(View.VISIBLE);
                        // Full width with a fixed pixel height, so the text beyond the leftover
                        // height is cut off until the more button is pressed.
                        artistFragment.bioText.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, aboutCalculatedHeight));
                    } else {
                        artistFragment.moreButton.setVisibility(View.GONE);
                    }
                } else {
                    artistFragment.moreButton.setVisibility(View.GONE);
                }
            }
        } else {
            AppLog.log(false, ArtistBioFragment.TAG,
                    "*** No description content.");
            artistFragment.bioText.setVisibility(View.GONE);
            artistFragment.moreButton.setVisibility(View.GONE);
        }
    }
}
