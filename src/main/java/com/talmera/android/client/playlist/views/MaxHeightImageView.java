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

        // Compares the raw measure specs, which hold mode bits as well as sizes, so the check is
        // on the encoded values, not on plain pixels.
        if( widthMeasureSpec < heightMeasureSpec ) {
            // Uses the width for both sides, so the view is never measured taller than it is wide.
            setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
