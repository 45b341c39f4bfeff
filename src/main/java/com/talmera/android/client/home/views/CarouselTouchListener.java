/*
 * Keeps a drag inside the carousel's pager while the pager rests between two pages, by asking the
 * carousel's parent not to intercept the touch stream.
 */
package com.talmera.android.client.home.views;

import android.view.MotionEvent;
import android.view.View;

class CarouselTouchListener implements View.OnTouchListener {
    final FeaturedCarouselView carousel;

    CarouselTouchListener(FeaturedCarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int scrollViewWidth = v.getWidth();
        // This is the scroll position within the current page. For example, width 1000 and scrollX
        // 2350 give 350, which falls inside the 10 px margins, so the parent is blocked.
        int scrollViewOffset = v.getScrollX() % scrollViewWidth;
        if (scrollViewOffset > 10 && scrollViewOffset < scrollViewWidth - 10) {
            carousel.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning false leaves the event to the pager's own scrolling.
        return false;
    }
}
