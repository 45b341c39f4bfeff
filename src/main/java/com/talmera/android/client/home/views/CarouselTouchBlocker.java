/*
 * Touch listener that consumes every event on the carousel image, so touches on the rotating cover
 * are not passed on to it.
 */
package com.talmera.android.client.home.views;

import android.view.MotionEvent;
import android.view.View;

class CarouselTouchBlocker implements View.OnTouchListener {
    final HomescreenOfflineCarouselView carousel;

    CarouselTouchBlocker(HomescreenOfflineCarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //block clicks for main image
        return true;
    }
}
