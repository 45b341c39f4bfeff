/*
 * Copies each animated float onto the pager's alpha, so DiscographyFragment's filter animation
 * dims the pager to 0.4 on open and restores 1.0 on close.
 */
package com.talmera.android.client.profile.discography2;

import android.animation.ValueAnimator;

class AlphaAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final DiscographyFragment f;

    AlphaAnimationListener(DiscographyFragment f) {
        this.f = f;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float newValue = (Float) animation.getAnimatedValue();
        f.viewPager.setAlpha(newValue);
    }
}
