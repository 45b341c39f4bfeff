package com.talmera.android.client.playlist.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talmera.android.client.R;

public class TriangleView extends FrameLayout {
    /**
     * Provides an implementation of a Frame Layout to draw a triangle
     *
     * @param context the default view context
     * @param attrs   the default view attributes
     */
    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // The triangle's height comes from triangle10 and its base width from triangle20.
        int height = (int) context.getResources().getDimension(R.dimen.triangle10);
        int width = (int) context.getResources().getDimension(R.dimen.triangle20);

        // A single paint is made once here and shared with the child view for every draw.
        final Paint paint = new Paint();
        // set the color
        paint.setColor(context.getResources().getColor(R.color.profileColor));

        // create the inner class to draw
        addView(new TriangleDrawView(this, context, height, width, paint));
    }


}
