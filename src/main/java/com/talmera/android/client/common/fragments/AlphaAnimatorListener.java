/*
 * Fades the owning pager fragment's view pager by copying each animation frame's float value
 * straight into the pager's alpha.
 */
package com.talmera.android.client.common.fragments;

import android.animation.ValueAnimator;

class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final MyMusicPagerFragment owner;

    AlphaAnimatorListener(MyMusicPagerFragment pager) {
        owner = pager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animValue = (Float)animation.getAnimatedValue();
        owner.viewPager.setAlpha(animValue);
    }

}
