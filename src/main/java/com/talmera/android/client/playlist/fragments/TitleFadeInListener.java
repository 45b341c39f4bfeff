/*
 * Runs when the title's fade-in animation ends and enables taps on the title according to the icon
 * the description animation listener set.
 */
package com.talmera.android.client.playlist.fragments;

import android.view.animation.Animation;

import com.talmera.android.client.R;
import com.talmera.android.client.common.listener.AnimationEndListener;

/**
 * Once the title has faded back in with its new check, it takes taps only if the check is lit.
 */
class TitleFadeInListener extends AnimationEndListener {

    final PlaylistDescriptionAnimationListener owner;

    TitleFadeInListener(PlaylistDescriptionAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The fragment is reached through the description animation listener. Any icon other than
        // the confirmation check leaves the title unclickable.
        owner.owner.titleView.setClickable(owner.drawableRes == R.drawable.u_actionbar_confirmationcheck);
    }
}
