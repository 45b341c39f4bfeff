package com.talmera.android.client.detail.fragments;

import android.animation.Animator;

/**
 * Once the menu has slid out (or its slide was cancelled), the menu fragment is removed.
 */
class MenuHideAnimatorListener implements Animator.AnimatorListener {

    final CTAMenuFragment fragment;

    MenuHideAnimatorListener(CTAMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.isAdded()) {
            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
