/*
 * Runnable posted to a root view that resizes the owner's cover image to a square whose side is
 * the root view's height, read once layout has run; for example, a 600 px tall root gives a 600 x
 * 600 cover.
 */
package com.talmera.android.client.playlist.fragments;

import android.view.View;
import android.widget.LinearLayout;

class CoverSizeRunnable implements Runnable {
    final CreatePlaylistFragment owner;
    final View rootView;

    CoverSizeRunnable(final CreatePlaylistFragment createPlaylistFragment, final View inflatedView) {
        owner = createPlaylistFragment;
        rootView = inflatedView;
    }

    @Override
    public void run() {
        // getHeight is zero before layout, which is why this runs from a post rather than
        // directly.
        int childHeight = rootView.getHeight();
        owner.coverImage.setLayoutParams(new LinearLayout.LayoutParams(childHeight, childHeight));
    }
}
