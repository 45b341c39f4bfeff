package com.talmera.android.client.player.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.player.model.PlayerStateNotifier;

/**
 * Circular seek ring. progress 0..1 maps linearly to a sweep of 0..360 degrees, drawn clockwise
 * from startAngle.
 */
public class CircularProgressBar extends View {
    /**
     * Current progress (0 to 1).
     */
    private float progress;
    /**
     * When true, ACTION_MOVE also notifies listeners. Otherwise they are notified only on
     * ACTION_UP.
     */
    private boolean fireContinuousEventsForMove;

    /**
     * Diameter of the view
     */
    private int arcSize = -1;

    /**
     * Size of the gradient
     */
    private int gradientSize = -1;

    /**
     * Width of the view.
     */
    private int viewWidth = -1;

    /**
     * Height of the view.
     */
    private int viewHeight = -1;

    /**
     * Size of the stroke with for the progress bar
     */
    private int strokeWidth = 75;

    /**
     * Size of the progress bars circle thickness
     */
    private int circleThickness = 75;

    /**
     * Start position of the arc (0 - 360)
     */
    int startAngle = 270;

    /**
     * Current sweep angle.
     */
    private float sweepAngle = 3;

    /**
     * Paint holding color/strokeWidth of progress line
     */
    private Paint progressPaint = new Paint();

    /**
     * If true, the view reacts to user input.
     */
    private boolean touchable = true;

    /**
     * Used for testing if the user is dragging the progress bar.
     */
    private boolean dragging = false;

    /**
     * Paint holding color for background of progress bar
     */
    private Paint backgroundPaint = new Paint();
    private boolean hasBackground = false;
    private boolean showProgress = true;

    /**
     * The maximum sweep angle that can be dragged to.
     */
    private float maxSweep = 360;

    /**
     * Bundle sent with touch events
     */
    private Bundle eventBundle = new Bundle();

	private Path progressPath;

	private Path highlightPath;

	private Paint highlightPaint;

	private int innerDiameter;

	private ButtonSize buttonSize;

    /**
     * Construct a progress bar with specified styles.
     * 
     * @param context
     *            The context
     */
	public CircularProgressBar(Context context, int innerDiameter,
			int sizePx, int circleThicknessPx, int color1, int color2,
			ButtonSize buttonSize) {
        // Every touch notification reuses this one bundle, so each notification overwrites the
        // previous values in it.
        super(context);
        eventBundle.putString("PLAYER_EVENT_NAME", "CIRCULAR_PROGRESSBAR_TOUCH_EVENT");
        progressPath = new Path();
        highlightPath = new Path();
        
        // Must run before setSize, because setSize derives innerDiameter from circleThickness. It
        // also calls updatePaths while buttonSize is still null, which is why updatePaths
        // null-checks buttonSize.
        setCircleThickness(circleThicknessPx);
        
        setSize(sizePx);
        // Overrides the innerDiameter that setSize just derived, so the caller's value wins.
        this.innerDiameter = innerDiameter;
        
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        
        // A color2 of 0 means a solid color1. Otherwise a diagonal gradient across gradientSize is
        // mirrored beyond it.
        if(color2 == 0) {
            progressPaint.setColor(color1);
        } else {
            progressPaint.setShader(new LinearGradient(gradientSize, 0, 0, gradientSize, color1, color2, Shader.TileMode.MIRROR));
        }
        
        highlightPaint = new Paint();
        // Copies the progress paint's color or shader, then thins the stroke to 2px for the inner
        // edge line.
        highlightPaint.set(progressPaint);
        highlightPaint.setStrokeWidth(2);
        
        backgroundPaint.setColor(getResources().getColor(R.color.circular_seekbar_background_grey));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        
        this.buttonSize = buttonSize;
    }
    
    public CircularProgressBar(Context context, int innerDiameter, int sizeDp, int circleThicknessDp, int color1, int color2, ButtonSize buttonSize,
            boolean hasBackground, boolean showProgress) {
        this(context, innerDiameter, sizeDp, circleThicknessDp, color1, color2, buttonSize);
        
        this.hasBackground = hasBackground;
        this.showProgress = showProgress;
    }

    /*
     * Set if view reacts to touch events or not
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setHasBackground(boolean hasBg) {
        hasBackground = hasBg;
    }

    public void setSize(int sizePx) {
        viewHeight = sizePx;
        viewWidth = sizePx;
        gradientSize = sizePx;
        arcSize = sizePx;
        // Example: size 200, thickness 50 gives innerDiameter 100.
        innerDiameter = sizePx - circleThickness*2;
        updatePaths();
    }
    
    public void setCircleThickness(int sizePx) {
        circleThickness = sizePx;
        strokeWidth = sizePx;
        progressPaint.setStrokeWidth(strokeWidth);
        updatePaths();
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
        highlightPaint.setColor(color);
        
        updatePaths();
    }

    /**
     * Get the progress of the progress bar.
     * 
     * @return The progress between 0 and 1.
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Set the progress to a specific value between 0 and 1
     */
    public synchronized void setProgress(float i) {
        // Ignored while the user drags, so external updates do not pull the arc away from the
        // finger.
        if (dragging == false) {
            progress = i;
            // Example: 0.25 gives 90 degrees.
            sweepAngle = progressToAngle(progress);
            updatePaths();
            invalidate();
        }
    }

    public synchronized void setMaxProgress(float i) {
        // Caps the sweep reachable by dragging. Example: 0.5 limits it to 180 degrees.
        maxSweep = progressToAngle(i);
    }

    final float progressToAngle(float progress) {
        return progress * 360;
    }

    private float angleToProgress(float angle) {
        return (angle) / 360;
    }
    
    /**
     * Update the content of progressPath and highlightPath
     */
    private void updatePaths() {
    	// MEDIUM insets the arc by 1.5 density units on each side.
    	int circleMargin = 0;
    	if (buttonSize != null && buttonSize.equals(ButtonSize.MEDIUM)) {
            circleMargin = (int)(1.5*ImageLoaderHelper.getDensity());
    	}
    	// The stroke is centered on the path. Example: width 200, inner 100, stroke 50 gives a
    	// rect of 25..175, radius 75, so the ring spans radius 50..100.
    	int first = (viewWidth-innerDiameter-strokeWidth)/2+circleMargin;
    	int second = (viewWidth+innerDiameter+strokeWidth)/2-circleMargin;
        progressPath.reset();
        progressPath.addArc(new RectF(first, first, second, second), startAngle, sweepAngle);
        
        // Sits 1px outside the inner diameter, tracing the ring's inner edge.
        RectF innerRect = new RectF((viewWidth/2 - innerDiameter/2-1), (viewWidth/2 - innerDiameter/2-1),(viewWidth/2 + innerDiameter/2+1),(viewWidth/2 + innerDiameter/2+1));
        highlightPath.reset();
        highlightPath.addArc(innerRect, startAngle, sweepAngle);
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt on every draw, so direct writes to startAngle or stroke size show up without an
        // explicit update.
        updatePaths();
        /**
         * Draw the background first
         */
        if (hasBackground == true) {
            // Filled circle covering the whole arcSize, drawn under the arc.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, arcSize / 2,
                    backgroundPaint);
        }

        /**
         * Draw the progress or sweep onto the canvas
         */
        if (showProgress == true) {
            canvas.drawPath(progressPath, progressPaint);
            canvas.drawPath(highlightPath, highlightPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchable == true) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            // The hit area is never smaller than the player_large dimension, even when the ring is
            // drawn smaller.
            int outerArcSize = (int) Math.max(arcSize,getResources().getDimension(R.dimen.player_large));
            // The touch counts only inside the outer radius and not inside the inner hole.
            // Together these checks form a ring.
            boolean touchInGradientField = Math.pow(x - viewWidth / 2, 2)
                            + Math.pow(y - viewHeight / 2, 2) <= Math.pow(
                            outerArcSize / 2, 2);
            boolean touchInRadialField = Math.pow(x - viewWidth / 2, 2)
                    + Math.pow(y - viewHeight / 2, 2) < Math.pow(
                    innerDiameter / 2, 2);
            

            switch (action) {
            case MotionEvent.ACTION_MOVE:
                // If user moved to an area outside the gradient, abort operation
                if (touchInGradientField == false || touchInRadialField == true) {
                    break;
                }
                
                // Change progress, but limit it inside max sweep angle
                sweepAngle = Math.min((float) touchAngle(x, y), maxSweep);
                if (fireContinuousEventsForMove == true) {
                    eventBundle.putFloat(
                            "CIRCULAR_PROGRESSBAR_TOUCH_EVENT",
                            angleToProgress(sweepAngle));
                    eventBundle.putString("SENDER_TAG", (String) getTag());
                    PlayerStateNotifier.notifyListeners(eventBundle);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // If user touch an area outside the gradient, abort operation
                if (touchInGradientField == false || touchInRadialField == true) {
                    break;
                }
                
                // Change progress, but limit it inside max sweep angle
                sweepAngle = Math.min((float) touchAngle(x, y), maxSweep);
                // Set only when the touch starts on the ring. From then on setProgress is ignored
                // until up or cancel.
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                // If user touch an area outside the gradient, abort operation
                if (touchInGradientField == false || touchInRadialField == true) {
                    // Releasing outside the ring ends the drag without notifying listeners, so the
                    // change is abandoned.
                    dragging = false;
                    break;
                }
                
                eventBundle
                        .putFloat(
                                "CIRCULAR_PROGRESSBAR_TOUCH_EVENT",
                                angleToProgress(sweepAngle));
                eventBundle.putString("SENDER_TAG", (String) getTag());
                // Reports progress 0..1, e.g. a sweep of 180 sends 0.5. The progress field itself
                // is not updated here.
                PlayerStateNotifier.notifyListeners(eventBundle);
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            }

            invalidate();
        }

        // Always consumes the event, even when not touchable, so touches never pass to views
        // underneath.
        return true;
    }

    /**
     * Angle in degrees (0 - 360) of the second point around the first,
     * measured clockwise from the top.
     */
    private double angleBetween(float x1, float y1, float x2, float y2) {
        // The arguments (dx, -dy) make 0 point up and increase clockwise. Example: a point
        // directly right of the center gives 90.
        double angle = Math.atan2(x2 - x1, y1 - y2) * 180.0 / Math.PI;
        
        return angle < 0.0 ? angle + 360.0 : angle;
      }
    
    private double touchAngle(float x, float y) {
        // Uses the view center, which is where the ring is drawn.
        float x2 = viewWidth/2;
        float y2 = viewHeight/2;
        
        return angleBetween(x2,y2,x,y);
      }
    
    public void setFireContinuousEventsForMove(boolean fireContinuousEventsForMove){
        this.fireContinuousEventsForMove = fireContinuousEventsForMove;
    }

    public boolean getFireContinuousEventsForMove(){
        return fireContinuousEventsForMove;
    }
    
	public void setThicknessScale(float scaleFactor) {
		// Example: thickness 50, scale 0.5 gives stroke 25. arcSize then becomes innerDiameter +
		// 50.
		strokeWidth = (int)(circleThickness*scaleFactor);
		progressPaint.setStrokeWidth(strokeWidth);
    	arcSize = strokeWidth+innerDiameter+strokeWidth;
    	gradientSize = arcSize;
		invalidate();
	}
	
	public void resetForward() {
    	ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
    	// 360 ms for both animations.
    	valueAnimator.setDuration(360);
    	valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    	
    	ValueAnimator.AnimatorUpdateListener listener = new AnimateOutUpdateListener(this);
    	valueAnimator.addUpdateListener(listener);
    	valueAnimator.start();
    }
	
	public void reset() {
		// Animates from the current progress down to 0 and leaves startAngle unchanged.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(progress, 0);
    	valueAnimator.setDuration(360);
    	valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    	ValueAnimator.AnimatorUpdateListener listener = new ProgressUpdateListener(this);
    	valueAnimator.addUpdateListener(listener);
    	valueAnimator.start();
	}
}
