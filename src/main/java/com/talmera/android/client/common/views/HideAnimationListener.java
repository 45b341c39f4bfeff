/*
 * Called at the end of a CTAMoreOptionsMenu slide-out: it sets the menu GONE, then calls the
 * menu's onHideListener as it is at that moment, so a listener set or cleared during the animation
 * is the one that counts.
 */
package com.talmera.android.client.common.views;

import android.view.View;
import android.view.animation.Animation;

import com.talmera.android.client.common.listener.AnimationEndListener;

/**
 * Hides the menu once its slide-out ends, then tells the menu's hide listener, if one is set.
 */
class HideAnimationListener extends AnimationEndListener {
    final CTAMoreOptionsMenu menu;

    HideAnimationListener(CTAMoreOptionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The menu is gone before onDone runs, so the listener already sees it hidden.
        menu.setVisibility(View.GONE);
        if (menu.onHideListener != null) {
            menu.onHideListener.onDone();
        }
    }
}
