/*
 * Computes the integer between the start and end values for the current fraction, as IntEvaluator
 * does, and also writes it into the target's top margin, so each animation frame moves the view.
 * For example, fraction 0.5 from 40 to 240 gives a margin of 140.
 */
package com.talmera.android.client.onboarding.views;

import android.animation.IntEvaluator;
import android.view.View;
import android.widget.RelativeLayout;

class TopMarginEvaluator extends IntEvaluator {

    private View target;

    public TopMarginEvaluator(final OnboardingAnimationView parent, final View target) {
        this.target = target;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        final int margin = super.evaluate(fraction, startValue, endValue).intValue();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.target
                .getLayoutParams();
        layoutParams.topMargin = margin;
        // Setting the params back is what makes the view lay out again with the new margin.
        this.target.setLayoutParams(layoutParams);
        return Integer.valueOf(margin);
    }

}
