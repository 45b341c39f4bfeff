/*
 * Runs staggered animations over lists of SentenceLineLayout views. flipIn rotates hidden views
 * from edge-on to flat. When the last one finishes, SentenceRevealListener calls animateWidths,
 * which eases each view's layout width from its current width to its sentence width. flipOut
 * rotates views to edge-on, and SentenceRefreshListener then gives each one a new SentenceRef,
 * resizes it and flips it back. fadeOut fades views to transparent and attaches FadeOutListener to
 * the first one's animator. The listeners share this object's interpolator and widthAnimator, and
 * cancelAnimations stops the tracked animators.
 */
package com.talmera.android.client.sentence.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.talmera.android.client.sentence.views.SentenceLineLayout;
import com.talmera.androidsdk.model.SentenceRef;

import java.util.ArrayList;
import java.util.List;

public class SentenceAnimator {
    static final String TAG = SentenceAnimator.class.getSimpleName();

    /**
     * Per-index delay step in milliseconds that staggers the views.
     */
    private int staggerDelay = 60;
    /**
     * Package-visible so SentenceWidthUpdateListener can cancel it when a width update fails.
     */
    ValueAnimator widthAnimator;
    /**
     * Package-visible so SentenceRefreshListener flips views back with the same easing.
     */
    Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    SentenceAnimationCallback callback;
    /**
     * Collects the ObjectAnimators started by flipIn, fadeOut and flipOut so that cancelAnimations
     * can stop them.
     */
    private ArrayList<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();

    public SentenceAnimator(Context context){

    }

    /**
     * 1. animate views from 90-degree rotation to 0 degrees
     */
    public void flipIn(List<SentenceLineLayout> views, long duration) {
        for (int i = 0; i < views.size(); i ++) {
            final SentenceLineLayout view = views.get(i);
            // Hidden until its delayed animator actually starts, at which point
            // SentenceRevealListener shows it already edge-on.
            view.setVisibility(View.INVISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationX", 90f, 0f);
            animator.setDuration(duration);
            animator.setInterpolator(accelerateInterpolator);
            // The delays for views 0, 1 and 2 are 120, 180 and 240 ms, so the last view always
            // starts last.
            animator.setStartDelay(staggerDelay * (i + 2));
            // Each listener gets the whole list so it can tell whether its view is the last one
            // and then start the width animation.
            animator.addListener(new SentenceRevealListener(this, view, views));
            animator.start();
            animators.add(animator);
        }
    }

    /**
     * 2. animate their width changes
     */
    final void animateWidths(List<SentenceLineLayout> views) {
        for (int i = 0; i < views.size(); i ++) {
            final SentenceLineLayout view = views.get(i);
            int width = measureWidth(view);
            // Animates from the view's laid-out width to its sentence width; widthAnimator is
            // reassigned for each view and ends up referring to the last view's animator.
            widthAnimator = ValueAnimator.ofInt(view.getWidth(), width);
            widthAnimator.setDuration(180);
            widthAnimator.setInterpolator(decelerateInterpolator);
            // No (i + 2) offset here: the delays for views 0, 1 and 2 are 0, 60 and 120 ms.
            widthAnimator.setStartDelay(staggerDelay * i);
            widthAnimator.addUpdateListener(new SentenceWidthUpdateListener(this, view));
            widthAnimator.start();
        }
    }

    /**
     * TRANSITION:
     * Fade out
     */
    public void fadeOut(List<SentenceLineLayout> views) {
        for (int i=0; i<views.size(); i++) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(views.get(i), "alpha", 1f, 0f);
            animator.setDuration(180);
            // Only the first view's animator gets FadeOutListener, so completion is handled once;
            // all fades share a 180 ms duration with no delay.
            if (i == 0) {
                animator.addListener(new FadeOutListener(this));
            }
            animator.start();
            animators.add(animator);
        }
    }

    /**
     * TRANSITION:
     * Rotate out
     */
    public void flipOut(final List<SentenceLineLayout> views, final List<SentenceRef> refs, final int duration) {
        for (int i = 0; i < views.size(); i++) {
            final SentenceLineLayout view = views.get(i);
            // refs must have at least as many entries as views; ref i is applied to view i once
            // its flip-out ends.
            final SentenceRef ref = refs.get(i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationX", 0f, 90f);
            animator.setDuration(duration);
            animator.setInterpolator(accelerateInterpolator);
            animator.setStartDelay(staggerDelay * (i + 2));
            // Each view's listener swaps in its ref and flips the view back once it is edge-on.
            animator.addListener(new SentenceRefreshListener(this, view, ref, duration));
            animator.start();
            animators.add(animator);
        }
    }

    /**
     * Static so that listeners can compute the target width without an animator instance.
     */
    public static int measureWidth(SentenceLineLayout view) {
        return view.getSentenceWidth();
    }

    public void setCallback(SentenceAnimationCallback callback) {
        this.callback = callback;
    }

    public void cancelAnimations() {
        if (widthAnimator != null) {
            widthAnimator.cancel();
        }
        if (animators != null) {
            for (ObjectAnimator animator : animators) {
                animator.cancel();
            }
        }
    }

}
