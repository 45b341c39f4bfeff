package com.talmera.android.client.home.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.e.a.ae;
import com.e.a.ar;

class CarouselImageTarget implements ar {
    final HomescreenOfflineCarouselView carousel;

    CarouselImageTarget(HomescreenOfflineCarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public void a(Drawable drawable) {
        //do nothing
    }

    @Override
    public void a(Bitmap bitmap, ae from) {
        Drawable d = new BitmapDrawable(carousel.getResources(),bitmap);
        // setImageDrawable runs the switcher's fade-out and fade-in animations.
        carousel.imageSwitcher.setImageDrawable(d);
    }

    @Override
    public void b(Drawable drawable) {
        //do nothing
    }
}
