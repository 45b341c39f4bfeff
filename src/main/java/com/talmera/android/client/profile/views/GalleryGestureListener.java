/*
 * Turns a single tap on the gallery's pager into a switch between the inline gallery and its
 * full-screen popup.
 */
package com.talmera.android.client.profile.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImageGallery gallery;

    GalleryGestureListener(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture at touch-down, which GestureDetector needs before it
        // will report the later single tap.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        gallery.toggleFullScreen();
        return true;
    }
}
