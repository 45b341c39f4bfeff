/*
 * Integer evaluator that also writes each computed height into the target view's layout params, so
 * a height animation resizes the companion contents frame by frame.
 */
package com.talmera.android.client.common.adapters;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

class HeightEvaluator extends IntEvaluator {
    final BaseAlbumAdapter owner;
    private View view;

    public HeightEvaluator(BaseAlbumAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // Example: going from 0 to 180 at fraction 0.5 gives 90, which is both applied to the view
        // and returned.
        int height = ((Integer)super.evaluate(fraction, startValue, endValue)).intValue();
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.height = height;
        this.view.setLayoutParams(layoutParams);
        return Integer.valueOf(height);
    }
}
