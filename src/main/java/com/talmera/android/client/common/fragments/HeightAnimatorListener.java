/*
 * Slides the owning pager fragment's sort-and-filter container vertically by scaling each
 * animation frame's value by the container's height to get its Y translation.
 */
package com.talmera.android.client.common.fragments;

import android.animation.ValueAnimator;
import android.view.View;

class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final MyMusicPagerFragment owner;

    HeightAnimatorListener(MyMusicPagerFragment pager) {
        owner = pager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float animValue = (Float)animation.getAnimatedValue();

        // At -1 or below the container is offset a full height upward, and its visibility is then
        // set from whether a filter is active.
        if (animValue <= -1) {
            owner.sortFilterContainer.setVisibility(owner.filterActive ? View.VISIBLE : View.INVISIBLE);
        }

        // For example, a 120-pixel container at -0.5 gives -60.
        float value = owner.sortFilterContainer.getHeight() * animValue;

        if(value != owner.sortFilterContainer.getTranslationY()) {
            owner.sortFilterContainer.setTranslationY(value);
        }
    }

}
