/*
 * Makes the album cover square by setting its height equal to its current width. It is meant to be
 * posted so that it runs after layout.
 */
package com.talmera.android.client.home.views;

import android.view.ViewGroup;
import android.widget.FrameLayout;

class AlbumModuleSizer implements Runnable {
    final HomescreenAlbumModuleView moduleView;

    AlbumModuleSizer(HomescreenAlbumModuleView moduleView) {
        this.moduleView = moduleView;
    }

    @Override
    public void run() {
        // Before the first layout pass getWidth() returns 0, which would shrink the cover to 0 by
        // 0.
        int width = moduleView.albumCover.getWidth();
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        moduleView.albumCover.setLayoutParams(params);
    }
}
