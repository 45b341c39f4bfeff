/*
 * Takes a promotion url and starts a view intent for it from the artist profile fragment, so the
 * system picks the app that opens it.
 */
package com.talmera.android.client.profile.detail;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the url of a tapped artist promotion in the browser.
 */
class PromoClickListener implements StringCallback {

    final ArtistProfileFragment fragment;

    PromoClickListener(ArtistProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        fragment.startActivity(i);
    }
}
