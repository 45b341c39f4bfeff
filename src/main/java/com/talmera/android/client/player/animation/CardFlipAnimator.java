/*
 * Flips two views like the faces of a card. The back view turns 0 to 90 degrees about its vertical
 * axis while fading out, and then the front view turns from -90 to 0 while fading in. flip uses
 * property animators above API level 10, and otherwise uses view animations. In that older path,
 * FlipAnimation does the rotation and FlipListener starts the second half and swaps visibility.
 * Duration and interpolator come from one shared instance built from the first Context passed in.
 */
package com.talmera.android.client.player.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;

import com.talmera.android.client.R;

public class CardFlipAnimator {
    /**
     * These statics are written only by the private constructor, which runs once, so later
     * getInstance calls ignore their Context.
     */
    private static Interpolator interpolator;
    private static long duration;
    private static CardFlipAnimator instance;

    private CardFlipAnimator(Context context) {
        // The card_flip_time integer resource, used as milliseconds for each half of the flip.
        duration = context.getResources().getInteger(R.integer.card_flip_time);
        interpolator = new AccelerateDecelerateInterpolator();
    }

    public static CardFlipAnimator getInstance(Context context) {
        if (instance == null) {
            // Lazily created without synchronization; the Context is used only inside the
            // constructor to read the duration.
            instance = new CardFlipAnimator(context);
        }
        return instance;
    }

    public void flip(final View frontView, final View backView) {
        // Property animators such as ObjectAnimator and AnimatorSet exist from API level 11
        // onward.
        if (Integer.valueOf(Build.VERSION.SDK_INT) > 10) {
            flipWithAnimators(frontView, backView);
        } else {
            flipWithViewAnimations(frontView, backView);
        }
    }

    private void runAnimatorFlip(final View frontView, final View backView, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator frontInvisibleAnim = new ObjectAnimator();
        // Zero duration hides frontView at once, so it stays unseen while the back view turns out.
        frontInvisibleAnim.setDuration(0);
        frontInvisibleAnim.setPropertyName("alpha");
        frontInvisibleAnim.setFloatValues(1, 0);
        frontInvisibleAnim.setTarget(frontView);

        ObjectAnimator backOutAnim = new ObjectAnimator();
        backOutAnim.setDuration(duration);
        backOutAnim.setInterpolator(interpolator);
        backOutAnim.setPropertyName("rotationY");
        // At 90 degrees the back view is edge-on and cannot be seen.
        backOutAnim.setFloatValues(0, 90);
        backOutAnim.setTarget(backView);

        ObjectAnimator backInvisibleAnim = new ObjectAnimator();
        backInvisibleAnim.setDuration(duration);
        backInvisibleAnim.setPropertyName("alpha");
        backInvisibleAnim.setFloatValues(1, 0);
        backInvisibleAnim.setTarget(backView);

        ObjectAnimator frontInAnim = new ObjectAnimator();
        frontInAnim.setDuration(duration);
        frontInAnim.setPropertyName("alpha");
        frontInAnim.setFloatValues(0, 1);
        frontInAnim.setTarget(frontView);

        ObjectAnimator frontInAnim2 = new ObjectAnimator();
        frontInAnim2.setDuration(duration);
        frontInAnim2.setInterpolator(interpolator);
        frontInAnim2.setPropertyName("rotationY");
        frontInAnim2.setFloatValues(-90, 0);
        frontInAnim2.setTarget(frontView);

        // Order of play: the front is hidden instantly, then the back rotates out and fades
        // together, then the front rotates in and fades in together, for about twice the duration
        // in total.
        animatorSet.play(frontInvisibleAnim);
        animatorSet.play(backOutAnim).with(backInvisibleAnim).after(frontInvisibleAnim);
        animatorSet.play(frontInAnim2).with(frontInAnim).after(backOutAnim);
        animatorSet.start();
    }

    private void flipWithAnimators(final View frontView, final View backView) {
        runAnimatorFlip(frontView, backView, duration);
    }

    private void runViewAnimationFlip(final View frontView, final View backView, long duration) {
        final AnimationSet backSet = new AnimationSet(true);
        final AnimationSet frontSet = new AnimationSet(true);
        // fillAfter on both sets keeps each end state, so the back stays hidden and the front
        // stays shown after the sets end.
        frontSet.setFillAfter(true);
        backSet.setFillAfter(true);

        Animation alphaAnimationFront = new AlphaAnimation(1, 0);
        alphaAnimationFront.setDuration(0);
        alphaAnimationFront.setFillAfter(true);

        // The pivot is the center of backView measured now; a view that has not been laid out
        // reports width 0 and would rotate about its corner.
        FlipAnimation flipAnimationBack = new FlipAnimation(0, 90, backView.getWidth() / 2, backView.getHeight() / 2, true);
        flipAnimationBack.setDuration(duration);
        flipAnimationBack.setFillAfter(true);
        flipAnimationBack.setInterpolator(interpolator);

        backSet.addAnimation(flipAnimationBack);

        Animation alphaAnimationBack = new AlphaAnimation(1, 0);
        alphaAnimationBack.setDuration(duration);
        alphaAnimationBack.setFillAfter(true);
        backSet.addAnimation(alphaAnimationBack);

        alphaAnimationBack = new AlphaAnimation(0, 1);
        alphaAnimationBack.setDuration(duration);
        alphaAnimationBack.setFillAfter(true);
        frontSet.addAnimation(alphaAnimationBack);

        // The front flip also pivots on backView's center rather than on frontView's own center.
        FlipAnimation flipAnimationToFront = new FlipAnimation(-90, 0, backView.getWidth() / 2, backView.getHeight() / 2, true);
        flipAnimationToFront.setDuration(duration);
        flipAnimationToFront.setFillAfter(true);
        flipAnimationToFront.setInterpolator(interpolator);
        frontSet.addAnimation(flipAnimationToFront);

        frontView.setAnimation(frontSet);
        backView.setAnimation(backSet);

        // When the back half ends, FlipListener swaps the views' visibility and starts frontSet,
        // so the front half follows the back half.
        backSet.setAnimationListener(new FlipListener(this, backView, frontView, frontSet));

        // Hides frontView at once; fillAfter holds its alpha at 0 until frontSet starts.
        frontView.startAnimation(alphaAnimationFront);
        backView.startAnimation(backSet);
    }

    private void flipWithViewAnimations(final View frontView, final View backView) {
        runViewAnimationFlip(frontView, backView, duration);
    }
}
