/*
 * Single-method callback that an owner registers on SentenceAnimator through setCallback.
 */
package com.talmera.android.client.sentence.animation;

public interface SentenceAnimationCallback {
    void onFinished();
}
