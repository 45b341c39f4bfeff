/*
 * Rotates the canvas only around TextView's own drawing, so the text is drawn turned while the
 * view's layout bounds and touch area stay unrotated.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view drawn turned 45 degrees anticlockwise about its centre, as a corner ribbon (the
 * "essential" marker on album covers).
 */
public class RotatedTextView extends TextView {

    private static final float ANGLE = -45f;

    public RotatedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Saved before rotating and restored after drawing, so the rotation does not carry over to
        // drawing that follows on the same canvas.
        canvas.save();
        // The pivot is the view's centre: a 100 by 40 view turns about (50, 20).
        canvas.rotate(ANGLE, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
