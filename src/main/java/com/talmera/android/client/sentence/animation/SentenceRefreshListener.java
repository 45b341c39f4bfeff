/*
 * Completes flipOut for one view. When the view has rotated edge-on, it receives its new
 * SentenceRef, its layout width is set at once to the new sentence width, and it rotates back flat
 * with the same duration and the owner's accelerate interpolator.
 */
package com.talmera.android.client.sentence.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.ViewGroup;

import com.talmera.android.client.sentence.views.SentenceLineLayout;
import com.talmera.androidsdk.model.SentenceRef;

class SentenceRefreshListener implements Animator.AnimatorListener {
    final SentenceLineLayout view;
    final SentenceRef ref;
    final int duration;
    final SentenceAnimator owner;

    SentenceRefreshListener(SentenceAnimator owner, SentenceLineLayout view, SentenceRef ref, int duration) {
        this.owner = owner;
        this.view = view;
        this.ref = ref;
        this.duration = duration;
    }

    @Override
    public void onAnimationStart(Animator animation) {}
    @Override
    public void onAnimationRepeat(Animator animation) {}
    /**
     * Android also calls onAnimationEnd after a cancel, so cancelling the flip-out still swaps the
     * content and flips the view back.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            view.setNewRef(ref);
            int width = SentenceAnimator.measureWidth(view); // Set width to layout parameters
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The width is applied directly rather than animated, while the view is edge-on.
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
            // This flip-back animator is not added to the owner's list, so cancelAnimations does
            // not stop it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationX", 90f, 0f);
            animator.setDuration(duration);
            animator.setInterpolator(owner.accelerateInterpolator);
            animator.start();
        } catch (Exception e) {
            Log.w(SentenceAnimator.TAG, "Option doesn't exist anymore");
        }
    }
    @Override
    public void onAnimationCancel(Animator animation) {}
}
