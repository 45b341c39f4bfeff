/*
 * Draws a ring with a progress arc over it. Size, stroke width and the two colors come from
 * StaticCircularProgressBar attributes or from setters, which convert dp to pixels with the screen
 * density and trigger a redraw. Each onDraw first shrinks the diameter to fit the view, then
 * rebuilds both paths centred in the view. It strokes the full circle with the background paint
 * and the sweep with the progress paint.
 */
package com.talmera.android.client.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.R;

public class CircularProgressbar extends View{
    private final static String TAG = CircularProgressbar.class.getCanonicalName();
    /**
     * Diameter, inner diameter and stroke are in pixels once the setters have run; these starting
     * values apply only until then.
     */
    private int diameter = 40;
    private int innerDiameter = 30;
    private int strokeWidth = 10;

    /**
     * Android arc angles run clockwise from three o'clock, so 270 starts the sweep at twelve
     * o'clock.
     */
    private int startAngle = 270;
    /**
     * Sweep angle in degrees, set by setProgress.
     */
    private float progress = 0;

    private Path backgroundPath= new Path();
    private Path progressPath = new Path();

    private Paint backgroundPaint= new Paint();
    private Paint progressPaint = new Paint();

    private Context context;
    private float density;


    public CircularProgressbar(Context context) {
        this(context, null, 0);
    }

    public CircularProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        density = context.getResources().getDisplayMetrics().density;

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);

        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, ClientStyleables.StaticCircularProgressBar);

            // The stroke is set before the diameter because setDiameter derives innerDiameter from
            // the current strokeWidth.
            setStroke(a.getInt(1, strokeWidth));

            setDiameter(a.getInt(0, diameter), false);

            setDefaultColor(a.getResourceId(2, R.color.black));
            setProgressColor(a.getResourceId(3, R.color.white));

            a.recycle();
        } else {
            backgroundPaint.setColor(this.context.getResources().getColor(R.color.black));
            progressPaint.setColor(this.context.getResources().getColor(R.color.white));
        }
    }

    public void setStroke(int value){
        // Example: a value of 4 on a screen with density 2 gives an 8 px stroke. innerDiameter is
        // not recomputed here; only setDiameter does that.
        strokeWidth = (int)(value * density);
        backgroundPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setDiameter(int value, boolean dp){
        // With dp true the value is used unchanged as pixels, which is how clampDiameter passes
        // view sizes; otherwise it is multiplied by the density.
        if (dp){
            diameter = value;
        } else{
            diameter = (int)(value * density);
        }

        // Example: a diameter of 80 and a stroke of 8 give an innerDiameter of 64.
        innerDiameter = diameter - (strokeWidth * 2);
        invalidate();
    }

    public void setDefaultColor(int resourceId){
        backgroundPaint.setColor(context.getResources().getColor(resourceId));
        invalidate();
    }

    public void setProgressColor(int resourceId){
        progressPaint.setColor(context.getResources().getColor(resourceId));
        invalidate();
    }

    public void setProgress(float value){
        // value is a fraction of a full turn: 0.25 gives a 90 degree sweep and 1 a full circle.
        progress = 360 * value;
        invalidate(); //force a redraw
    }

    private void updateArcs(){
        int left, top, right, bottom;

        // The stroke is centred on the path, so the arc's bounding square is inset by half the
        // stroke. With diameter 40, stroke 10 and inner diameter 20, the edges land at 5 and 35,
        // and the stroke covers 0 to 40.
        int paddingXRight = (diameter - innerDiameter - strokeWidth)/2;
        int paddingYBottom = paddingXRight;

        int paddingXLeft = (diameter + innerDiameter + strokeWidth)/2;
        int paddingYTop = paddingXLeft;

        int width = getWidth();
        int height = getHeight();

        // Spare space is split evenly to centre the ring: a width of 100 with diameter 40 adds 30
        // to both edges. The halving is integer division.
        if (width > diameter){
            int offset = Math.round((width - diameter)/2);
            paddingXRight += offset;
            paddingXLeft += offset;
        }
        if (height > diameter){
            int offset = Math.round((height - diameter)/2);
            paddingYBottom += offset;
            paddingYTop += offset;
        }

        left = paddingXRight;
        top = paddingYBottom;
        right = paddingXLeft;
        bottom = paddingYTop;

        backgroundPath.reset();
        backgroundPath.addArc(new RectF(left, top, right, bottom), 0, 360);

        progressPath.reset();
        // Both arcs share one rectangle, and the progress arc sweeps progress degrees from
        // startAngle.
        progressPath.addArc(new RectF(left, top, right, bottom), startAngle, progress);
    }

    private void clampDiameter(){
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();

        int smallestCanvasDimension = canvasWidth < canvasHeight ? canvasWidth : canvasHeight;

        // Example: a 30x50 view with diameter 40 sets the diameter to 30 pixels and recomputes the
        // inner diameter.
        if (diameter > smallestCanvasDimension){
            setDiameter(smallestCanvasDimension, true);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Clamping runs before updateArcs so that the paths use the fitted diameter.
        clampDiameter();

        super.onDraw(canvas);

        updateArcs();

        canvas.drawPath(backgroundPath, backgroundPaint);
        canvas.drawPath(progressPath, progressPaint);
    }
}
