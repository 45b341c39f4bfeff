/*
 * Runs when CTAMenuFragment's offset animation ends, calling its layoutMoreOptions with true.
 */
package com.talmera.android.client.detail.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the menu has moved up to make room, the options are laid out below it, pulled up by the
 * same amount.
 */
class MenuOffsetAnimatorListener extends AnimatorListenerAdapter {

    final CTAMenuFragment fragment;

    MenuOffsetAnimatorListener(CTAMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.layoutMoreOptions(true);
    }
}
