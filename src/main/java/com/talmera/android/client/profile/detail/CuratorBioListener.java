/*
 * Fills the bio fragment's short and long text views from a bio response, rendering each entry's
 * content as HTML. After success and after failure alike, any view that is still blank or still
 * shows the loading string is replaced with the not-available message.
 */
package com.talmera.android.client.profile.detail;

import android.text.Html;
import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.androidsdk.model.CuratorBio;
import com.talmera.androidsdk.model.CuratorBioResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class CuratorBioListener extends RetryingRequestListener<CuratorBioResponse> {
    final CuratorBioFragment fragment;

    CuratorBioListener(CuratorBioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(CuratorBioResponse result) {
        handleBioResponse((CuratorBioResponse) result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Log.e(CuratorBioFragment.tag, "Failure loading the Curator Bio API", requestError);
        fillMissingBio();

    }

    /**
     * Each entry whose length is "short" (in any case) goes to shortBio, and every other value
     * goes to longBio. With two non-short entries, the later one overwrites the earlier. An empty
     * list leaves both views to fillMissingBio.
     */
    public void handleBioResponse(CuratorBioResponse result)
    {
        for (CuratorBio bio : result.getData()) {
            if (bio.getLength().equalsIgnoreCase("short")) {
                fragment.shortBio.setText(Html.fromHtml(bio.getContent()));
            } else {
                fragment.longBio.setText(Html.fromHtml(bio.getContent()));
            }
        }
        fillMissingBio();
    }

    /**
     * Compares the current text with R.string.loading. For example, a response holding only a
     * "short" entry leaves longBio at its loading or blank text, so longBio ends up showing
     * user_bio_not_available.
     */
    private void fillMissingBio() {
        String loadingText = fragment.getResources().getString(R.string.loading);
        String shortBioText = fragment.shortBio.getText().toString();
        String longBioText = fragment.longBio.getText().toString();
        if (shortBioText.length() < 1 || shortBioText.equals(loadingText)) {
            fragment.shortBio.setText(R.string.user_bio_not_available);
        }
        if (longBioText.length() < 1 || longBioText.equals(loadingText)) {
            fragment.longBio.setText(R.string.user_bio_not_available);
        }
    }

}
