/*
 * Creates each child view for the full player's cover switcher: an ImageView that fills its parent
 * and center-crops. Covers of any aspect ratio therefore fill the square frame without distortion.
 */
package com.talmera.android.client.player.controlbar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class AlbumImageViewFactory implements ViewSwitcher.ViewFactory {

    final FullPlayerFragment owner;

    AlbumImageViewFactory(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public View makeView() {
        ImageView imageView = new ImageView(owner.getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // FrameLayout params are used because ImageSwitcher extends FrameLayout through
        // ViewAnimator.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
