package com.talmera.android.client.profile.detail;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Widens a view's tap area by 50 px per side through a TouchDelegate on its parent, e.g. a 100x40
 * hit rect becomes 200x140.
 */
class TouchAreaExpander implements Runnable {
    
    // reference to the view to expand touch area
    private View view;
    final BaseUserProfileFragment fragment;

    public TouchAreaExpander(BaseUserProfileFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        Rect delegateArea = new Rect();
        // Enabled here so the view accepts the delegated taps.
        view.setEnabled(true);
        // make action buttons easier to click
        view.getHitRect(delegateArea);  // reference to area of interest
        // grow the hit area by 50px on every side
        delegateArea.top -= 50;
        delegateArea.bottom += 50;
        delegateArea.left -= 50;
        delegateArea.right += 50;
        TouchDelegate touchDelegate = new TouchDelegate(delegateArea,view);
        // apply touch delegate to its parent
        if (View.class.isInstance(view.getParent())) {
            View parent = (View) view.getParent();
            parent.setTouchDelegate(touchDelegate);
        }
    }
}
