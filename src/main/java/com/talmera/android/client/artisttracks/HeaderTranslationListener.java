/*
 * On each animation frame, shifts the owner's filter view and list view vertically by the animated
 * value times the filter view's height. At -1 or below, the filter's visibility follows the
 * owner's open flag.
 */
package com.talmera.android.client.artisttracks;

import android.animation.ValueAnimator;
import android.view.View;

class HeaderTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    final ArtistAlbumsFragment owner;

    HeaderTranslationListener(ArtistAlbumsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        if (value <= -1f) {
            owner.filterView.setVisibility(owner.filterOpen ? View.VISIBLE : View.GONE);
        }
        owner.filterView.setTranslationY(owner.filterView.getHeight() * value);
        // The list stays one filter height below the filter: for a 200px filter at -0.5, the
        // filter sits at -100 and the list at 100.
        owner.listView.setTranslationY(owner.filterView.getHeight() * value + owner.filterView.getHeight());
    }

}
