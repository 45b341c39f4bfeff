/*
 * Shows a bitmap that the user pans with one finger and pinch-zooms, with the crop region drawn
 * undimmed over a dimmed copy of the full image. One Matrix holds the image's uniform scale and
 * translation. Touch handling, the scale listener, the reset animation and setCropRegion all edit
 * it, and clampPosition keeps the scaled image covering the crop region. setImage must run first:
 * it sizes the image and creates the scale detector. The onMeasure layout pass then fits the image
 * and computes the region bounds and scale limits. While the region is fixed or an animation runs,
 * touches are ignored.
 */
package com.talmera.android.client.settings.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.LinkedList;

/**
 * A View meant to display a BitmapDrawable and allow the user to zoom and pan it.
 */
public class PanningZoomView extends View implements Animator.AnimatorListener, ValueAnimator
        .AnimatorUpdateListener {

    /**
     * Shape mode with no mask: onDraw skips the dimming and updateClipPath leaves the path empty.
     */
    private static final int NONE = 0;

    /**
     * The ROUNDED shape mode will mask the output to a circle centered in the view whose
     * diameter is the crop region width. Use CROPRECT shape mode to use a rectangle.
     */
    public static final int ROUNDED = 1;

    /**
     * The CROPRECT shape mode will mask the output to the crop region rectangle.
     * Use ROUNDED shape mode to use a circle.
     */
    public static final int CROPRECT = 2;

    /**
     * Intrinsic size of the drawable; both must be positive before onMeasure fits anything.
     */
    private int imageWidth;
    private int imageHeight;

    private BitmapDrawable drawable;
    private Context context;

    private int shapeMode = NONE;

    /**
     * Crop region in view pixels. Width and height come from the caller or default to the measured
     * view size; the four edges are derived in recalculateLayout.
     */
    private int regionWidth;
    private int regionHeight;
    private int regionTop;
    private int regionBottom;
    private int regionLeft;
    private int regionRight;

    /**
     * Requested top-left corner of the region, used only outside ROUNDED mode and truncated to int
     * there.
     */
    private float cropX;
    private float cropY;
    /**
     * Set by setCropRegion; once true, touches are ignored and onMeasure no longer refits the
     * image.
     */
    private boolean regionFixed;
    private ScaleGestureDetector scaleDetector;

    /**
     * Non-null while the reset animation plays. It is shared with the scale listener, blocks touch
     * and pinch input, and is cleared in onAnimationEnd.
     */
    Animator runningAnimator;

    private float startScale;
    /**
     * minScale is the smallest scale at which the image covers the crop region; maxScale caps
     * pinch zoom.
     */
    float minScale;
    float maxScale;

    private Rect sourceRect;
    private Rect destRect;
    private Paint paint;
    /**
     * Maps bitmap pixels to view pixels. It only ever gets uniform scales, so MSCALE_X also stands
     * for the Y scale.
     */
    Matrix matrix;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Scratch buffer reused by every method that reads or writes matrix entries.
     */
    float[] matrixValues = new float[9];
    private float translateX;
    private float translateY;
    int viewWidth;
    int viewHeight;

    /**
     * Product of pinch factors since the last refit in onMeasure, starting at 1. contentWidth and
     * contentHeight are the image's scaled size at that refit.
     */
    float zoomScale;
    float contentWidth;
    float contentHeight;

    private Path clipPath;

    /**
     * Reused list of animators for the reset set, cleared on each build.
     */
    private LinkedList<Animator> animators = new LinkedList<Animator>();
    private Interpolator interpolator = new AccelerateInterpolator();

    public PanningZoomView(Context context) {
        this(context, null, 0);
    }

    public PanningZoomView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PanningZoomView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;

        // Renders into a software layer, which the path clip and bitmap draws in onDraw then use.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        clipPath = new Path();
        sourceRect = new Rect();
        matrix = new Matrix();
    }

    /**
     * Sets the image for display.
     *
     * @param drawable The image to display.
     * @param shapeMode The mode to shape the source image into. See ROUNDED or CROPRECT.
     */
    public void setImage(BitmapDrawable drawable, int shapeMode) {
        this.shapeMode = shapeMode;
        imageWidth = drawable.getIntrinsicWidth();
        imageHeight = drawable.getIntrinsicHeight();

        this.drawable = drawable;
        this.drawable.setBounds(0, 0, imageWidth, imageHeight);
        // The detector is created here, so pinch input works only after an image is set;
        // onTouchEvent checks it for null.
        scaleDetector = new ScaleGestureDetector(context, new PanningZoomScaleListener(this));
        // Triggers onMeasure, which fits the new image and computes the scale limits.
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean eventHandled = false;

        // Returning false when the region is fixed, the view is disabled or an animation runs lets
        // the event go elsewhere.
        if (!regionFixed && isEnabled() && runningAnimator == null) {
            eventHandled = true;
            // Each event reaches the scale detector first; the pan code below checks isInProgress
            // so a pinch does not also pan.
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(motionEvent);
            }

            final int action = motionEvent.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    final float x = motionEvent.getX();
                    final float y = motionEvent.getY();

                    lastTouchX = x;
                    lastTouchY = y;
                    activePointerId = motionEvent.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Find the index of the active pointer and fetch its position
                    final int pointerIndex = motionEvent.findPointerIndex(activePointerId);
                    // The active pointer's index can change as other fingers go down or up, so it
                    // is looked up on every move.
                    final float x = motionEvent.getX(pointerIndex);
                    final float y = motionEvent.getY(pointerIndex);

                    if (scaleDetector != null && !scaleDetector.isInProgress()) {
                        float deltaX = x - lastTouchX;
                        float deltaY = y - lastTouchY;

                        // Pans by the finger's movement since the last event, e.g. x from 100 to
                        // 130 moves the image 30 pixels right, then clamps so the region stays
                        // covered.
                        matrix.postTranslate(deltaX, deltaY);
                        clampPosition(false);
                        invalidate();
                    }

                    // Updated even during a pinch, so the first pan afterwards starts from the
                    // current finger position instead of jumping.
                    lastTouchX = x;
                    lastTouchY = y;
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // The lifted pointer's index is packed into the upper bits of the action.
                    final int pointerIndex = (action &
                            MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = motionEvent.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // With two fingers down, the remaining one is at index 1 when index 0
                        // lifts, and at index 0 otherwise.
                        lastTouchX = motionEvent.getX(newPointerIndex);
                        lastTouchY = motionEvent.getY(newPointerIndex);
                        activePointerId = motionEvent.getPointerId(newPointerIndex);
                    }
                    break;
                }
            }

        }
        return eventHandled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable != null) {
            canvas.save();
            // setMatrix replaces the canvas transform, so the drawable is drawn in bitmap
            // coordinates, moved and scaled by the pan and zoom.
            canvas.setMatrix(matrix);

            drawable.draw(canvas);
            // Dim the whole image; the crop region is drawn again undimmed below.
            if (shapeMode != NONE) {
                // Black at alpha 204 of 255 darkens the full image.
                canvas.drawARGB(204, 0, 0, 0);
            }

            // Restoring drops the matrix, so the second pass works in view pixels.
            canvas.restore();
            // Intersecting with the view's own clip limits the redraw to the crop shape.
            canvas.clipPath(clipPath);
            // The part of the bitmap under the crop region is drawn straight into destRect, lining
            // up with the matrixed image beneath.
            getVisibleRect(sourceRect);
            canvas.drawBitmap(drawable.getBitmap(), sourceRect, destRect, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Rect and clip path are rebuilt from the previous region values before the new measured
        // size is read; recalculateLayout below refreshes destRect, and the clip path after it.
        updateRect();
        updateClipPath();

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Nothing is fitted until setImage has given the image a size.
        if (imageWidth > 0 && imageHeight > 0) {
            // A region the caller has not sized defaults to the whole view.
            if (!regionFixed && (regionWidth == 0 || regionHeight == 0)) {
                regionWidth = getMeasuredWidth();
                regionHeight = getMeasuredHeight();
            }

            if (!regionFixed) {
                float oldStartScale = startScale;
                recalculateLayout();
                updateClipPath();
                if (oldStartScale != startScale) {
                    invalidate();
                }

                // Fits the whole image in the view, but never below minScale, so the region stays
                // covered. E.g. a 2000x1000 image in a 1080x1920 view whose region is the full
                // view gives min(0.54, 1.92) = 0.54, but minScale is max(0.54, 1.92) = 1.92, so
                // the scale is 1.92.
                float scaleWidth = ((float)viewWidth) / imageWidth;
                float scaleHeight = ((float)viewHeight) / imageHeight;
                float scale = Math.max(minScale, Math.min(scaleWidth, scaleHeight));

                matrix.setScale(scale, scale);
                zoomScale = 1;
                // Centres the scaled image: in the example the scaled width 3840 gives translateX
                // (1080 - 3840) / 2 = -1380, and translateY is 0.
                translateY = viewHeight - (scale * imageHeight);
                translateX = viewWidth - (scale * imageWidth);
                translateY /= 2;
                translateX /= 2;
                matrix.postTranslate(translateX, translateY);
                // Since each translation is half the slack, these equal the scaled image size,
                // 3840 by 1920 in the example.
                contentWidth = viewWidth - 2 * translateX;
                contentHeight = viewHeight - 2 * translateY;

                clampPosition(false);
            }
        }
    }

    /**
     * Set the crop region to the given values
     * @param cropRegionWidth  The width of the crop region
     * @param cropRegionHeight The height of the crop region
     * @param cropX X-offset of the top-left corner of the crop region
     * @param cropY Y-offset of the top-left corner of the crop region
     */
    public void setCropRegion(int cropRegionWidth, int cropRegionHeight, float cropX, float cropY) {
        this.regionWidth = cropRegionWidth;
        this.regionHeight = cropRegionHeight;
        this.cropX = cropX;
        this.cropY = cropY;
        // Freezes the region: touch input stops and later onMeasure passes keep this layout.
        regionFixed = true;

        recalculateLayout();
        updateClipPath();

        // Puts the image's top-left corner at the region's top-left at startScale, which here
        // equals minScale, so the image just covers the region. Other matrix entries are kept.
        matrix.getValues(matrixValues);
        matrixValues[Matrix.MTRANS_X] = regionLeft;
        matrixValues[Matrix.MTRANS_Y] = regionTop;
        matrixValues[Matrix.MSCALE_X] = startScale;
        matrixValues[Matrix.MSCALE_Y] = startScale;
        matrix.setValues(matrixValues);

        invalidate();
    }

    /**
     * Update the crop region.
     * @param cropRegionWidth  The width of the crop region
     * @param cropRegionHeight The height of the crop region
     * @param cropX X-offset of the top-left corner of the crop region
     * @param cropY Y-offset of the top-left corner of the crop region
     */
    public void updateCropRegion(int cropRegionWidth, int cropRegionHeight, float cropX,
            float cropY) {
        // Unlike setCropRegion, this leaves regionFixed as it is; the requested layout recomputes
        // the region only while it is not fixed.
        this.regionWidth = cropRegionWidth;
        this.regionHeight = cropRegionHeight;
        this.cropX = cropX;
        this.cropY = cropY;

        requestLayout();
    }

    private void updateClipPath() {
        clipPath.reset();

        // The circle sits at the view centre with radius half the region width, matching the
        // centred ROUNDED region; integer division truncates odd sizes.
        if (shapeMode == ROUNDED) {
            clipPath.addCircle(
                    getMeasuredWidth() / 2,
                    getMeasuredHeight() / 2,
                    regionWidth / 2,
                    Path.Direction.CW);
        } else if (shapeMode == CROPRECT) {
            clipPath.addRect(
                    regionLeft,
                    regionTop,
                    regionRight,
                    regionBottom,
                    Path.Direction.CW);
        }
    }

    private void recalculateLayout() {
        // minScale must be set before startScale below, which depends on it.
        minScale = computeScale(regionWidth, regionHeight);

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        // ROUNDED centres the region: a 500x500 region in a 1080x1920 view gets left 290, top 710,
        // right 790, bottom 1210. Other modes place it at cropX, cropY truncated to ints.
        if (shapeMode == ROUNDED) {
            regionTop = (viewHeight - regionHeight) / 2;
            regionLeft = (viewWidth - regionWidth) / 2;
        } else {
            regionLeft = (int) cropX;
            regionTop = (int) cropY;
        }

        regionRight = regionLeft + regionWidth;
        regionBottom = regionTop + regionHeight;

        updateRect();

        // A fixed region starts at exactly minScale and keeps its earlier maxScale. Otherwise the
        // start is the smaller of the view-covering scale and minScale, and pinch zoom is capped
        // at twelve times it.
        if (regionFixed) {
            startScale = minScale;
        } else {
            startScale = Math.min(computeScale(viewWidth, viewHeight), minScale);
            maxScale = startScale * 12;
        }
    }

    private void updateRect() {
        // A new Rect each call; onDraw uses destRect as its drawing target.
        destRect = new Rect(
                regionLeft,
                regionTop,
                regionRight,
                regionBottom);
    }

    private float computeScale(int targetWidth, int targetHeight) {
        // The larger ratio is the smallest uniform scale at which the image covers the target:
        // 2000x1000 into 500x500 gives max(0.25, 0.5) = 0.5, making the image 1000x500.
        return Math.max(
                (targetWidth * 1.0f) / imageWidth,
                (targetHeight * 1.0f) / imageHeight);
    }

    final void buildResetAnimation() {
        // ObjectAnimator drives setScaleFactor through the property name, moving the scale to
        // minScale over 500 ms.
        ObjectAnimator scaleAnimator =
                ObjectAnimator.ofFloat(this, "scaleFactor", minScale).setDuration(500);
        scaleAnimator.setInterpolator(interpolator);
        // Only the scale animator gets the listeners. Its updates invalidate for all three values,
        // and its end clears runningAnimator; every animator here lasts 500 ms.
        scaleAnimator.addUpdateListener(this);
        scaleAnimator.addListener(this);

        animators.clear();
        animators.add(scaleAnimator);

        // Translation is animated only when the image's left or top edge lies inside the region,
        // moving that edge back to the region edge.
        if (getXPos() > regionLeft) {
            ObjectAnimator translateXAnimator =
                    ObjectAnimator.ofFloat(this, "xPos", regionLeft).setDuration(500);
            translateXAnimator.setInterpolator(interpolator);
            animators.add(translateXAnimator);
        }

        if (getYPos() > regionTop) {
            ObjectAnimator translateYAnimator =
                    ObjectAnimator.ofFloat(this, "yPos", regionTop).setDuration(500);
            translateYAnimator.setInterpolator(interpolator);
            animators.add(translateYAnimator);
        }

        // The caller starts the set; runningAnimator is non-null from here on, which blocks input.
        runningAnimator = new AnimatorSet();
        ((AnimatorSet) runningAnimator).playTogether(animators);
    }

    /**
     * Overwrites both scale entries but keeps the translation, so scaling happens about the
     * image's top-left corner rather than a pivot.
     */
    public void setScaleFactor(float scale) {
        matrix.getValues(matrixValues);
        matrixValues[Matrix.MSCALE_X] = scale;
        matrixValues[Matrix.MSCALE_Y] = scale;
        matrix.setValues(matrixValues);
    }

    public float getScaleFactor() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * The reset animation calls these accessors by property name; each reads the matrix first so
     * other entries survive.
     */
    public void setXPos(float x) {
        matrix.getValues(matrixValues);
        matrixValues[Matrix.MTRANS_X] = x;
        matrix.setValues(matrixValues);
    }

    public float getXPos() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    public void setYPos(float y) {
        matrix.getValues(matrixValues);
        matrixValues[Matrix.MTRANS_Y] = y;
        matrix.setValues(matrixValues);
    }

    public float getYPos() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        invalidate();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Re-enables touch and pinch handling once the scale animator finishes.
        runningAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    /**
     * Maps the crop region back into bitmap pixels by undoing translation and scale. E.g.
     * regionLeft 290, translation -210 and scale 0.5 give left (290 + 210) / 0.5 = 1000, and a
     * 500-wide region spans 1000 bitmap pixels, to 2000. Values are truncated to ints, and out is
     * filled and returned.
     */
    public Rect getVisibleRect(Rect out) {
        matrix.getValues(matrixValues);
        float xPos = matrixValues[Matrix.MTRANS_X];
        float yPos = matrixValues[Matrix.MTRANS_Y];
        float scale = matrixValues[Matrix.MSCALE_X];

        float offsetLeft = regionLeft - xPos;
        float offsetTop = regionTop - yPos;

        out.left = (int) (offsetLeft / scale);
        out.top = (int) (offsetTop / scale);
        out.right = out.left + (int) (regionWidth / scale);
        out.bottom = out.top + (int) (regionHeight / scale);
        return out;
    }

    public void clampPosition(boolean finishAnimation) {
        // With finishAnimation, a running animation first jumps to its end values, so the clamp
        // sees its final position.
        if (finishAnimation && runningAnimator != null) {
            runningAnimator.end();
        }

        matrix.getValues(matrixValues);
        float xPos = matrixValues[Matrix.MTRANS_X];
        float yPos = matrixValues[Matrix.MTRANS_Y];
        float scale = matrixValues[Matrix.MSCALE_X];

        if (runningAnimator == null || finishAnimation) {
            // Pulls the right and bottom edges out to the region. E.g. regionRight 790, scaled
            // width 1000 and translation -300 put the right edge at 700, so the translation
            // becomes -210. This step is skipped during an animation unless it was just finished.
            if (xPos + (imageWidth * scale) < regionRight) {
                matrixValues[Matrix.MTRANS_X] = regionRight - (imageWidth * scale);
            }

            if (yPos + (imageHeight * scale) < regionBottom) {
                matrixValues[Matrix.MTRANS_Y] = regionBottom - (imageHeight * scale);
            }
        }

        // The left and top edges are always kept at or beyond the region's left and top.
        if (xPos > regionLeft) {
            matrixValues[Matrix.MTRANS_X] = regionLeft;
        }

        if (yPos > regionTop) {
            matrixValues[Matrix.MTRANS_Y] = regionTop;
        }

        matrix.setValues(matrixValues);
    }

}
