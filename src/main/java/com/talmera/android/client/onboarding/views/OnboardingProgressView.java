/*
 * An ImageView that draws a stroked arc over its image, inset by half the stroke width so the
 * 16-unit stroke stays inside the view. The arc covers the share of the circle that progress has
 * not yet reached: progress 0 draws a full ring and progress 1 draws nothing.
 */
package com.talmera.android.client.onboarding.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talmera.android.client.common.model.ImageLoaderHelper;

/**
 * Draws an arc over the image that shrinks as the onboarding progress grows.
 */
public class OnboardingProgressView extends ImageView {

    private Paint paint;
    private RectF bounds;
    private float progress;
    private float strokeWidth;

    public OnboardingProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        progress = 0.0F;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-15658735);
        strokeWidth = 16.0F * ImageLoaderHelper.getDensity();
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.STROKE);
        bounds = new RectF();
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps its outer edge on the view's edge; with a 32-pixel
        // stroke the bounds start 16 pixels in.
        bounds.left = bounds.top = this.strokeWidth / 2.0F;
        bounds.right = this.getMeasuredWidth() - this.strokeWidth / 2.0F;
        bounds.bottom = this.getMeasuredHeight() - this.strokeWidth / 2.0F;
        // The arc always ends at twelve o'clock (270 degrees) and sweeps back by the remaining
        // share: progress 0.25 gives i = 270 and a start at 0 (three o'clock), which leaves the
        // quarter from twelve to three o'clock empty.
        int i = 360 - (int) (this.progress * 360.0F);
        canvas.drawArc(bounds, (float) (270 - i), (float) i, false, this.paint);
        canvas.save();
    }

    public final float getProgress() {
        return progress;
    }

    public final void setProgress(float f) {
        // Values above 1 are clamped to 1, and invalidate schedules onDraw so the arc is redrawn.
        progress = Math.min(1.0F, f);
        invalidate();
    }

}
