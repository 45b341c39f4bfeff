/*
 * Attached to each flipIn animator. It shows the view once its delayed rotation actually begins.
 * When the rotation of the list's last view ends, it starts the owner's width animation for the
 * whole list.
 */
package com.talmera.android.client.sentence.animation;

import android.animation.Animator;
import android.util.Log;
import android.view.View;

import com.talmera.android.client.sentence.views.SentenceLineLayout;

import java.util.List;

class SentenceRevealListener implements Animator.AnimatorListener {
    final SentenceLineLayout view;
    /**
     * The same list passed to flipIn, shared by every listener in that call.
     */
    final List views;
    final SentenceAnimator owner;

    SentenceRevealListener(SentenceAnimator owner, SentenceLineLayout view, List views) {
        this.owner = owner;
        this.view = view;
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Called after the start delay, so the view appears already edge-on.
        view.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            // Identity check against the last element; it has the longest delay and the same
            // duration, so it finishes last. Because a cancel also ends an animation, cancelling
            // still starts the widths.
            if (view == views.get(views.size() - 1)) {
                owner.animateWidths(views); // Start the width animation once the last view has flipped in
            }
        } catch (Exception e) {
            Log.w(SentenceAnimator.TAG, "Option doesn't exist anymore");
        }
    }
    @Override
    public void onAnimationRepeat(Animator animation) {}
    @Override
    public void onAnimationCancel(Animator animation) {}
}
