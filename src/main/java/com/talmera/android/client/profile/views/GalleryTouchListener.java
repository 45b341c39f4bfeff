/*
 * Passes each pager touch event to the gallery's gesture detector and leaves swiping to the pager
 * itself.
 */
package com.talmera.android.client.profile.views;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
    final ImageGallery gallery;

    GalleryTouchListener(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keeps parent views from intercepting the rest of this touch stream, so a scrolling
        // container cannot take over the swipe.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        gallery.gestureDetector.onTouchEvent(event);
        // The event is left unconsumed, so the pager still receives it and pages normally.
        return false;
    }
}
