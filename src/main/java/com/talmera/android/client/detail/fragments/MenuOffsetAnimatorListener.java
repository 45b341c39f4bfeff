package com.talmera.android.client.detail.fragments;

import android.animation.Animator;

/**
 * Once the menu has moved up to make room, the options are laid out below it, pulled up by the
 * same amount.
 */
class MenuOffsetAnimatorListener implements Animator.AnimatorListener {

    final CTAMenuFragment fragment;

    MenuOffsetAnimatorListener(CTAMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.layoutMoreOptions(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
