/*
 * GridView that measures itself at its full content height, so it never scrolls and a scrolling
 * parent scrolls it as a whole.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid view that takes the height of all its rows instead of scrolling, for use inside a
 * scrolling parent.
 */
public class NonScrollableGridView extends GridView {

    public NonScrollableGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The largest size a measure spec holds, so every row is measured and laid out.
        int expandedHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec is passed unchanged. The size is Integer.MAX_VALUE shifted right by 2
        // because a measure spec keeps its top two bits for the mode, which leaves 30 bits for the
        // size.
        super.onMeasure(widthMeasureSpec, expandedHeightSpec);
    }
}
