/*
 * Slides the sort view by the animated fraction of its own height; for example, a 120 px view at
 * -0.5 sits 60 px up. At -1 it is fully raised, and there its visibility is set from
 * filterVisible: shown as an opening run starts, hidden as a closing run ends.
 */
package com.talmera.android.client.profile.discography2;

import android.animation.ValueAnimator;
import android.view.View;

class SortAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final DiscographyFragment f;

    SortAnimationListener(DiscographyFragment f) {
        this.f = f;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float newValue = (Float) animation.getAnimatedValue();

        if (newValue<= -1.0f) {
            f.sortView.setVisibility(f.filterVisible ? View.VISIBLE : View.INVISIBLE);
        }

        float moveValue = f.sortView.getHeight() * newValue;
        if (moveValue != f.sortView.getTranslationY()) {
            f.sortView.setTranslationY(moveValue);
        }
    }
}
