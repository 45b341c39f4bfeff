/*
 * Attached to the menu's hide animation. When the animation ends, it removes CTAMenuFragment from
 * its fragment manager.
 */
package com.talmera.android.client.detail.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the menu has slid out (or its slide was cancelled), the menu fragment is removed.
 */
class MenuHideAnimatorListener extends AnimatorListenerAdapter {

    final CTAMenuFragment fragment;

    MenuHideAnimatorListener(CTAMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Skips a fragment that is already gone. commitAllowingStateLoss lets the removal go
        // through even if the activity has already saved its state.
        if (fragment.isAdded()) {
            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
