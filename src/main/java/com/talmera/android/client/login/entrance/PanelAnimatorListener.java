/*
 * Keeps LoginEntranceFragment.isAnimating true while a panel animation runs. One instance is
 * attached to both the opening and the closing AnimatorSet.
 */
package com.talmera.android.client.login.entrance;

import android.animation.Animator;

class PanelAnimatorListener implements Animator.AnimatorListener {
    final LoginEntranceFragment fragment;

    PanelAnimatorListener(LoginEntranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.isAnimating = false;
    }

    /**
     * Cancel clears the flag too, so an interrupted slide does not leave every click blocked.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        fragment.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
