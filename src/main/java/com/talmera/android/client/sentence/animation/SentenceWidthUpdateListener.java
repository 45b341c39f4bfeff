/*
 * Called on each frame of an animateWidths animator. It writes the animated integer into the
 * view's layout width and reapplies the params so the view lays out again at that width.
 */
package com.talmera.android.client.sentence.animation;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.ViewGroup;

import com.talmera.android.client.sentence.views.SentenceLineLayout;

class SentenceWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SentenceLineLayout view;
    final SentenceAnimator owner;

    SentenceWidthUpdateListener(SentenceAnimator owner, SentenceLineLayout view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            // The animator was built with ValueAnimator.ofInt, so the animated value is an
            // Integer.
            Integer length = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = length;
            // Reapplying the params requests a new layout pass; changing the width field alone
            // does not resize the view.
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            // On failure the owner's widthAnimator is cancelled; that is the most recently created
            // width animator, which may not be the one reporting this frame.
            Log.w(SentenceAnimator.TAG, "Option doesn't exist anymore - cancel animation");
            if (owner.widthAnimator != null) {
                owner.widthAnimator.cancel();
            }
        }
    }
}
