package com.talmera.android.client.playlist.fragments;

import android.view.animation.Animation;

import com.talmera.android.client.R;

/**
 * Once the title has faded back in with its new check, it takes taps only if the check is lit.
 */
class TitleFadeInListener implements Animation.AnimationListener {

    final PlaylistDescriptionAnimationListener owner;

    TitleFadeInListener(PlaylistDescriptionAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.titleView.setClickable(owner.drawableRes == R.drawable.u_actionbar_confirmationcheck);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
