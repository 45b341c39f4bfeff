/*
 * Ends the fade-out by calling the owner's finish callback.
 */
package com.talmera.android.client.sentence.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the animator's callback that the fade-out transition has finished.
 */
class FadeOutListener extends AnimatorListenerAdapter {
    final SentenceAnimator owner;

    FadeOutListener(SentenceAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // callback is read when the animation ends, so the latest one is used, and none may be
        // set.
        if (owner.callback != null) {
            owner.callback.onFinished();
        }
    }
}
