/*
 * Picasso load callback that hides the loading spinner once the image arrives, and leaves the
 * spinner showing if loading fails.
 */
package com.talmera.android.client.profile.favourites;

import com.talmera.android.client.common.views.BeatsLoader;

class ImageLoadCallback implements com.squareup.picasso.Callback {
    final ImagePagerAdapter owner;
    private final BeatsLoader loader;

    public ImageLoadCallback(ImagePagerAdapter owner, BeatsLoader loader) {
        this.owner = owner;
        // Turns off clicks and focus on the spinner so it does not take touches that are meant for
        // the page under it.
        loader.setClickable(false);
        loader.setFocusable(false);
        this.loader = loader;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
        loader.hide();
    }

}
