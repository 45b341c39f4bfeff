package com.talmera.android.client.common.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the menu once its slide-out ends, then tells the menu's hide listener, if one is set.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final CTAMoreOptionsMenu menu;

    HideAnimationListener(CTAMoreOptionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.setVisibility(View.GONE);
        if (menu.onHideListener != null) {
            menu.onHideListener.onDone();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
