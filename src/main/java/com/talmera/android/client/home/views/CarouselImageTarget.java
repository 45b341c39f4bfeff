/*
 * Picasso target that receives each rotated cover and shows it in the carousel's ImageSwitcher,
 * which plays the carousel's fade animations. Failed and pending loads are ignored, so the current
 * image stays on screen.
 */
package com.talmera.android.client.home.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

class CarouselImageTarget implements Target {
    final HomescreenOfflineCarouselView carousel;

    CarouselImageTarget(HomescreenOfflineCarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        //do nothing
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
        // Wrapping the bitmap with the view's Resources lets the drawable take the display
        // density.
        Drawable d = new BitmapDrawable(carousel.getResources(),bitmap);
        carousel.imageSwitcher.setImageDrawable(d);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        //do nothing
    }
}
