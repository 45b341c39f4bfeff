/*
 * Makes the full player's album-art frame square. In landscape the side is the root view's height,
 * and otherwise it is the root view's width.
 */
package com.talmera.android.client.player.controlbar;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talmera.android.client.common.util.ViewUtils;

class AlbumArtLayoutTask implements Runnable {

    final FullPlayerFragment owner;

    AlbumArtLayoutTask(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void run() {
        if (ViewUtils.isLandscape()) {
            int height = owner.rootView.getHeight();
            // Before layout the root view reports a height of 0. Returning here keeps the current
            // params rather than applying a 0 by 0 frame.
            if (height == 0) {
                return;
            }
            // The params class differs between the two branches, so it matches the frame's parent
            // layout in each orientation.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
            owner.playerFrame.setLayoutParams(params);
        } else {
            // Unlike the landscape branch, a width of 0 is applied as it is, which gives a 0 by 0
            // frame.
            int width = owner.rootView.getWidth();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            owner.playerFrame.setLayoutParams(params);
        }
    }
}
