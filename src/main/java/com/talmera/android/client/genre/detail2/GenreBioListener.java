/*
 * Handles the result of the genre bio request for GenreBioFragment. A response counts as a success
 * only when its code is "OK". On success the first bio entry's content is rendered as HTML into
 * the fragment's bio view, or the empty-bio hook runs when the list is empty. Every path ends by
 * hiding the fragment's progress indicator.
 */
package com.talmera.android.client.genre.detail2;

import android.text.Html;
import android.util.Log;

import com.talmera.android.client.browse.BrowseMainFragment;
import com.talmera.androidsdk.model.genres.GenreBio;
import com.talmera.androidsdk.model.genres.GenreBioResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class GenreBioListener extends RetryingRequestListener<GenreBioResponse> {

    final GenreBioFragment fragment;

    GenreBioListener(GenreBioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(GenreBioResponse response) {

        onBioLoaded(response);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {

        super.onRequestFailure(spiceException);
        Log.e(BrowseMainFragment.TAG, "unable to fetch genre bio", spiceException);
        fragment.showEmptyBio();
        fragment.progressIndicator.hide();
    }

    public void onBioLoaded(GenreBioResponse response) {
        String code = response.getCode();

        // A non-"OK" code runs the failure path and returns, so the data branch below is
        // skipped.
        if(!code.equals("OK")) {
            // The response code becomes the exception message, so it shows up in the failure log
            // before the empty bio is shown.
            onRequestFailure(new SpiceException(code));
            return;
        }

        if(response.getData().size() > 0) {
            // Only the first entry is used, and any others are ignored.
            GenreBio genreBio = response.getData().get(0);
            // The content is parsed as HTML, so markup in the bio is shown styled rather than as
            // raw tags.
            fragment.bioView.setText(Html.fromHtml(genreBio.getContent()));
        } else {
            fragment.showEmptyBio();
        }
        fragment.progressIndicator.hide();
    }

}
