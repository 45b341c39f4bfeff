package com.talmera.android.client.common.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that measures itself as a square whose side is the smaller of the width and height sizes
 * offered by its parent.
 */
public class WidthSquareView extends View {

    public WidthSquareView(final Context context) {
        super(context);
    }

    public WidthSquareView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthSquareView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // keep a 1:1 ratio within the smaller of the two sizes
        if (width > (int) (1 * height + 0.5)) {
            width = (int) (1 * height + 0.5);
        } else {
            height = (int) (width / 1 + 0.5);
        }

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }
}
