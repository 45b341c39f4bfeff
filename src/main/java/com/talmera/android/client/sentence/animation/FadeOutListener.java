package com.talmera.android.client.sentence.animation;

import android.animation.Animator;

/**
 * Tells the animator's callback that the fade-out transition has finished.
 */
class FadeOutListener implements Animator.AnimatorListener {
    final SentenceAnimator owner;

    FadeOutListener(SentenceAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {}
    @Override
    public void onAnimationRepeat(Animator animation) {}
    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.callback != null) {
            owner.callback.onFinished();
        }
    }
    @Override
    public void onAnimationCancel(Animator animation) {}
}
