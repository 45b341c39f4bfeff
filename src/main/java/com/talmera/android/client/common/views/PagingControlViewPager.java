/*
 * A ViewPager whose swipe paging can be switched off. While it is off, touches are neither
 * consumed nor intercepted, so they pass on to other views, and pages can still be changed from
 * code, for example with setCurrentItem.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PagingControlViewPager extends ViewPager{
    public PagingControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PagingControlViewPager(Context context) {
        this(context, null);
    }

    /**
     * Paging starts enabled.
     */
    private boolean pagingEnabled = true;

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        } else {
            // Returning false reports the touch as not handled.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception also requires isFakeDragging() to be false.
        if (!isFakeDragging() && pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }
}
