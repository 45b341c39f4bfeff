/*
 * Click handler that closes the full-screen gallery popup by calling dismissFullScreen on the
 * gallery it was built with.
 */
package com.talmera.android.client.profile.views;

import android.view.View;

class GalleryCloseListener implements View.OnClickListener {
    final ImageGallery gallery;

    GalleryCloseListener(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        gallery.dismissFullScreen();
    }
}
