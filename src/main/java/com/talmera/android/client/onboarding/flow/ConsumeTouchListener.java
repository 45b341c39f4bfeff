/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and they go no further.
 */
package com.talmera.android.client.onboarding.flow;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch event
class ConsumeTouchListener implements View.OnTouchListener {

    final OnboardingFragment fragment;

    ConsumeTouchListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        return true;
    }
}
