/*
 * Fills the whole view with one colour except for a small triangular notch rising into the middle
 * of its bottom edge.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.talmera.android.client.R;

public class PageIndicatorBackground extends View {

    private int triangleSmall; 
    private int triangleLarge;
    private Paint paint;

    public PageIndicatorBackground(Context context) {
        this(context, null);
    }

    public PageIndicatorBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dimensions are truncated to whole pixels by the int cast.
        triangleSmall = (int) context.getResources().getDimension(R.dimen.triangle10);
        triangleLarge = (int) context.getResources().getDimension(R.dimen.triangle20);

        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.page_indicator_background));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // The path is rebuilt on every draw, so it follows the current width and height.
        Path backgroundPath = new Path();
        backgroundPath.moveTo(0, 0);
        backgroundPath.lineTo(0, h);
        // With w = 200 and triangleSmall = 10, the notch runs from x = 90 to x = 110, with its tip
        // at (100, h - 10).
        backgroundPath.lineTo(w / 2 - triangleSmall, h);
        backgroundPath.lineTo(w / 2, h - triangleSmall);
        backgroundPath.lineTo(w / 2 + triangleSmall, h);
        backgroundPath.lineTo(w, h);
        backgroundPath.lineTo(w, 0);
        backgroundPath.close();
        canvas.drawPath(backgroundPath, paint);
    }
}
