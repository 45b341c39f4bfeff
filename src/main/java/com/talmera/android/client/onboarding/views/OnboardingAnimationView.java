/*
 * Inflates four bubble layers, a profile wrapper and two labels, then plays a timed intro and
 * outro built from ObjectAnimators on alpha, scale, rotation and the top label's margin. In the
 * intro each bubble layer spins endlessly at its own speed while it scales and fades in. playOutro
 * cancels the intro set and scales and fades every view out in a staggered cascade. Separately, a
 * handler marks the view ready 7000 ms after construction and notifies the listener through
 * ReadyRunnable. playOutro needs playIntro to have run first, because it cancels the set that
 * playIntro creates.
 */
package com.talmera.android.client.onboarding.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.ViewUtils;

/**
 * A rotating animation used to decorate onboarding screens.
 */
public class OnboardingAnimationView extends RelativeLayout {

    private static final String TAG = OnboardingAnimationView.class.getSimpleName();

    private View bubblesSmall;
    private View bubblesMedium;
    private View bubblesLarge;
    private View bubblesLarger;
    private View profileWrapper;
    private TextView topLabel;
    private TextView bottomLabel;
    private Interpolator overshootInterpolator;
    private Interpolator accelerateInterpolator;
    private Interpolator linearInterpolator;
    /**
     * Holds the intro set so playOutro can cancel it; cancelling the set also stops the endlessly
     * repeating spins.
     */
    private AnimatorSet animatorSet;
    /**
     * listener and ready are package-visible so ReadyRunnable can set the flag and call the
     * listener.
     */
    AnimationListener listener;
    boolean ready;

    /**
     * Marks the view as ready a fixed time after it is set up, when the intro
     * animation is expected to be done.
     */
    private Runnable readyRunnable = new ReadyRunnable(this);

    public OnboardingAnimationView(Context context) {
        super(context);
        init(context);
    }

    public OnboardingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OnboardingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(final AnimationListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    protected void init(Context context) {
        // Inflating with attachToRoot true returns this view itself, so the children are looked up
        // inside it.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.onboarding_animation, this, true);

        bubblesSmall = root.findViewById(R.id.onboardingAnimation_bubblesSmall);
        bubblesMedium = root.findViewById(R.id.onboardingAnimation_bubblesMedium);
        bubblesLarge = root.findViewById(R.id.onboardingAnimation_bubblesLarge);
        bubblesLarger = root.findViewById(R.id.onboardingAnimation_bubblesLarger);
        profileWrapper = root.findViewById(R.id.onboardingAnimation_profileWrapper);
        topLabel = (TextView) root.findViewById(R.id.onboardingAnimation_topLabel);
        bottomLabel = (TextView) root.findViewById(R.id.onboardingAnimation_bottomLabel);

        overshootInterpolator = new OvershootInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        linearInterpolator = new LinearInterpolator();

        // The 7000 ms timer starts at construction, not in playIntro, so ready turns true at a
        // fixed time whether or not the intro has played.
        new Handler().postDelayed(readyRunnable, 7000);
    }

    /**
     * i is a base delay in ms, added to each intro start delay except the spins and the medium and
     * small fades, which use fixed times.
     */
    public void playIntro(final int i) {
        final ObjectAnimator topLabelFade = animateProperty(topLabel, "alpha", i + 1000,
                topLabel.getAlpha(), 1, 1500, accelerateInterpolator);

        final ObjectAnimator bottomLabelFade = animateProperty(bottomLabel, "alpha", i + 1250,
                topLabel.getAlpha(), 1, 1000, accelerateInterpolator);

        final Animator profilePulse = pulse(profileWrapper, i + 100, 0, 0.858F, 0.78F, 600, 710);
        final Animator profileFade = fadeIn(profileWrapper, i + 200, 260);

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLabel.getLayoutParams();
        int targetPosition;

        // On small landscape screens the target equals the current margin, so the label stays put;
        // otherwise it moves to 80 scaled units, e.g. 240 at a density of 3.
        if (ViewUtils.isSmallLandscape()) {
            targetPosition = layoutParams.topMargin;
        } else {
            targetPosition = (int) (80.0F * ImageLoaderHelper.getDensity());
        }

        // On each frame TopMarginEvaluator writes the interpolated value into topLabel's top
        // margin, so the label moves through relayout rather than through translation.
        final ValueAnimator valueAnimator = ValueAnimator
                .ofObject(new TopMarginEvaluator(this, topLabel),
                        layoutParams.topMargin,
                        targetPosition);
        valueAnimator.setStartDelay(i + 1000);
        valueAnimator.setDuration(1500L);

        // The second argument is degrees per second, so the outermost layer turns once every 18000
        // ms and smaller layers turn more slowly.
        final Animator largerSpin = spin(bubblesLarger, 20.0F);
        final Animator largerScale = scaleIn(bubblesLarger, i);
        final Animator largerFade = fadeIn(bubblesLarger, i + 400, 360);

        // Scale-ins cascade: with i = 0 the layers start at 0, 60, 160 and 310 ms, from larger to
        // small.
        final int largeDelay = i + 60;
        final Animator largeSpin = spin(bubblesLarge, 18.0F);
        final Animator largeScale = scaleIn(bubblesLarge, largeDelay);
        final Animator largeFade = fadeIn(bubblesLarge, largeDelay + 650, 360);

        final int mediumDelay = largeDelay + 100;
        final Animator mediumSpin = spin(bubblesMedium, 15.0F);
        final Animator mediumScale = scaleIn(bubblesMedium, mediumDelay);
        final Animator mediumFade = fadeIn(bubblesMedium, 650, 360);

        final Animator smallSpin = spin(bubblesSmall, 12.0F);
        final Animator smallScale = scaleIn(bubblesSmall, mediumDelay + 150);
        final Animator smallFade = fadeIn(bubblesSmall, 650, 360);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] {
                topLabelFade, bottomLabelFade, valueAnimator, profilePulse, profileFade,
                largerSpin, largerScale, largerFade, largeSpin, largeScale, largeFade,
                mediumSpin, mediumScale, mediumFade, smallSpin, smallScale, smallFade
        });
        animatorSet.start();
    }

    public void playOutro() {
        animatorSet.cancel();
        // Layers scale out from small at 0 ms to larger at 300 ms, each fade trailing its scale by
        // 100 to 150 ms; the profile and labels then go together at 600 ms.
        final Animator smallScale = scaleOut(bubblesSmall, 0);
        final Animator smallFade = fadeOut(bubblesSmall, 100, 500);
        final Animator mediumScale = scaleOut(bubblesMedium, 100);
        final Animator mediumFade = fadeOut(bubblesMedium, 250, 500);
        final Animator largeScale = scaleOut(bubblesLarge, 200);
        final Animator largeFade = fadeOut(bubblesLarge, 350, 500);
        final Animator largerScale = scaleOut(bubblesLarger, 300);
        final Animator largerFade = fadeOut(bubblesLarger, 450, 500);
        // The profile grows from its resting 0.78 to about 0.82 in 230 ms, then shrinks to 0 over
        // the remaining 370 ms.
        final Animator profilePulse = pulse(profileWrapper, 600, 0.78F, 0.81899995F, 0, 230, 600);
        final Animator profileFade = fadeOut(profileWrapper, 600, 500);
        final ObjectAnimator topLabelFade = animateProperty(topLabel, "alpha", 600, 1, 0, 500,
                overshootInterpolator);
        final ObjectAnimator bottomLabelFade = animateProperty(bottomLabel, "alpha", 600, 1, 0, 500,
                overshootInterpolator);
        // This local set shadows the field, so the field still refers to the intro set after the
        // outro starts.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] {
                smallScale, smallFade, mediumScale, mediumFade, largeScale, largeFade,
                largerScale, largerFade, profilePulse, profileFade, topLabelFade, bottomLabelFade
        });
        animatorSet.start();
    }

    private Animator fadeIn(View view, int delay, int duration) {
        return animateProperty(view, "alpha", delay, 0.0F, 1.0F, duration, overshootInterpolator);
    }

    private Animator fadeOut(View view, int delay, int duration) {
        return animateProperty(view, "alpha", delay, 1.0F, 0.0F, duration, overshootInterpolator);
    }

    private Animator spin(View view, float f) {
        final ObjectAnimator objectAnimator = animateProperty(view, "rotation", 0, 0.0F, 360.0F,
                (int) (360000.0F / f), linearInterpolator);
        objectAnimator.setRepeatCount(-1);
        return objectAnimator;
    }

    private Animator scaleIn(View view, int i) {
        // Grows from 0 to an overshoot of 1.08 in 710 ms, then settles at 1 over another 710 ms,
        // for 1420 ms in all.
        return pulse(view, i, 0.0F, 1.08F, 1.0F, 710, 1420);
    }

    private Animator scaleOut(View view, int i) {
        // Swells from 1 to 1.02 in 290 ms, then shrinks to 0 over the remaining 460 ms.
        return pulse(view, i, 1.0F, 1.02F, 0.0F, 290, 750);
    }

    /**
     * pulseOutDuration is the total time of both phases, not the length of the second one, so it
     * must exceed pulseInDuration; otherwise the second phase gets a negative duration, which
     * setDuration rejects.
     */
    private Animator pulse(View view, int delay, float startScale, float innerScale, float endScale,
            int pulseInDuration, int pulseOutDuration) {
        final AnimatorSet animatorSet = new AnimatorSet();
        // The delay sits on the outer set, so both phases shift together.
        animatorSet.setStartDelay(delay);
        final AnimatorSet pulseIn = new AnimatorSet();
        pulseIn.playTogether(new Animator[] {
                animateProperty(view, "scaleX", 0, startScale, innerScale, pulseInDuration,
                        overshootInterpolator),
                animateProperty(view, "scaleY", 0, startScale, innerScale, pulseInDuration,
                        overshootInterpolator)
        });
        final AnimatorSet pulseOut = new AnimatorSet();
        pulseOut.playTogether(new Animator[] {
                animateProperty(view, "scaleX", 0, innerScale, endScale, pulseOutDuration
                        - pulseInDuration, overshootInterpolator),
                animateProperty(view, "scaleY", 0, innerScale, endScale, pulseOutDuration
                        - pulseInDuration, overshootInterpolator)
        });
        // Scale X and Y move together through the grow phase, then through the settle phase.
        animatorSet.playSequentially(new Animator[] {
                pulseIn, pulseOut
        });
        return animatorSet;
    }

    /**
     * Any float property can be animated here, such as scale or rotation.
     */
    private ObjectAnimator animateProperty(View view, String property, int delay,
            float startValue, float endValue, int duration, Interpolator interpolator) {
        // ofFloat finds the setter by property name, so the string must name a float property on
        // View, such as alpha or scaleX.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, property,
                startValue, endValue);
        objectAnimator.setStartDelay(delay);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(interpolator);
        return objectAnimator;
    }
}
