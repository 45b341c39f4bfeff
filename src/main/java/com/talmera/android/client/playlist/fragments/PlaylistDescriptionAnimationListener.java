/*
 * Second half of the title icon swap in PlaylistDescriptionFragment. When the fade-out ends, it
 * sets the new drawable on the left side of the title and starts the fade-in, so the icon changes
 * while the title is faded out.
 */
package com.talmera.android.client.playlist.fragments;

import android.view.animation.Animation;

class PlaylistDescriptionAnimationListener implements Animation.AnimationListener {
    final PlaylistDescriptionFragment owner;
    final int drawableRes;
    final Animation fadeInAnimation;

    PlaylistDescriptionAnimationListener(final PlaylistDescriptionFragment playlistDescriptionFragment, int drawableRes,
                                         final Animation inAnimation) {
        owner = playlistDescriptionFragment;
        this.drawableRes = drawableRes;
        fadeInAnimation = inAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.titleView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        // Each time the fade-out ends, the fade-in gets a new TitleFadeInListener built from this
        // listener.
        fadeInAnimation.setAnimationListener(new TitleFadeInListener(this));
        owner.titleView.startAnimation(fadeInAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
