package com.talmera.android.client.playlist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that is measured no taller than it is wide.
 *
 */
public class MaxHeightImageView extends ImageView {
    public MaxHeightImageView(Context context) {
        super(context);
    }

    public MaxHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaxHeightImageView(Context context, AttributeSet att) {
        super(context, att);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){

        // Measures the image first, then compares the measured sizes in plain pixels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if( measuredWidth < measuredHeight ) {
            // Uses the width for both sides, so the view is never measured taller than it is wide.
            setMeasuredDimension(measuredWidth, measuredWidth);
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }
}
