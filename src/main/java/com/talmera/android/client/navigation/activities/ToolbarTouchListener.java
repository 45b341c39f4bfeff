/*
 * Touch listener whose only effect is to stop the drawer layout from intercepting the current
 * gesture.
 */
package com.talmera.android.client.navigation.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the notification list is touched, the drawer layout leaves the gesture to the list, so the
 * list scrolls instead of the drawer moving. A new fetch hands gestures back to the layout.
 */
class ToolbarTouchListener implements View.OnTouchListener {

    final MainBeatsActivity activity;

    ToolbarTouchListener(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.drawerLayout.requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event unconsumed, so the touched view still handles it and
        // scrolls as usual; the listener only changes who may intercept.
        return false;
    }
}
