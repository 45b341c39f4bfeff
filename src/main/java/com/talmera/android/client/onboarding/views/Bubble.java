/*
 * Models one onboarding bubble that draws itself on the canvas of its OnboardingBubblesView as a
 * circle with an optional image and a title wrapped over up to two lines, and animates its own
 * size and position. ObjectAnimator drives the animations through the public width, height, x and
 * y properties. Only the height and y animators report back here, so each frame invalidates the
 * view, and the end of an animation can remove a bubble flagged as removing. Size changes go from
 * cycleSize or applySize through sizeFor, which reads the view's three pixel sizes. draw takes its
 * paints, sizes and interpolation from the view, so the view must be set up before the first
 * frame.
 */
package com.talmera.android.client.onboarding.views;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.animation.Interpolator;

import com.talmera.android.client.common.model.ImageLoaderHelper;

public class Bubble implements AnimatorListener, AnimatorUpdateListener {

    /**
     * Owning view. It supplies the sizes, paints, interpolators, fragment callbacks and bubble
     * list used by every method below.
     */
    final OnboardingBubblesView view;

    private String title;
    Bitmap bitmap;

    private Paint paint;
    private Paint shadowPaint;
    private Paint highlightPaint;
    private Rect bounds;
    private Rect textBounds;
    private int color;
    private Object tag;
    private Context context;
    /**
     * ObjectAnimator reads and writes these fields through the getter and setter pairs further
     * down, so those method names must keep matching the property strings passed to
     * animateProperty.
     */
    public float width;
    public float height;
    public float x;
    public float y;
    /**
     * Set to 1 in both constructors. applySize subtracts twice this value from the target size.
     */
    private float scale;
    /**
     * When set, the next animation end removes the bubble from the view. draw also stops the pulse
     * growth while it is set.
     */
    boolean removing;
    private boolean pulsing;
    /**
     * Time in milliseconds when the pulse started. draw takes the elapsed time modulo 400 as the
     * pulse phase.
     */
    private long pulseStart;
    BubbleType type;
    BubbleSize size;
    String id;
    private boolean ignorePop;
    /**
     * Width for which colorFilter was last built. 0 means it has not been built yet.
     */
    private float cachedWidth;
    private PorterDuffColorFilter colorFilter;
    private boolean enabled;

    private boolean autoPopped;

    /**
     * Delegates to copy, so the result is a new Bubble with the same data, size and enabled flag.
     * Its position starts at 0 and it has no pulse or pop state.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * init resets size to NORMAL, so the prototype's size is restored afterwards and applied at
     * once without animation.
     */
    public Bubble(OnboardingBubblesView view, Context context, Bubble proto, boolean enabled) {
        this.view = view;
        scale = 1.f;
        init(context, proto.type, proto.id, proto.title, proto.color, proto.tag, proto.bitmap,
                enabled);
        size = proto.size;

        applySize(size, false);
    }

    public Bubble(OnboardingBubblesView view, Context context, BubbleType type, String id, String title,
            int color, Object tag, Bitmap bitmap, boolean enabled) {
        this.view = view;
        scale = 1.f;
        init(context, type, id, title, color, tag, bitmap, enabled);
    }

    public Bubble copy() {
        return new Bubble(view, context, this, enabled);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Bubble)) {
            return false;
        } else {
            Bubble b = (Bubble)o;
            // Bubbles are equal when their ids are equal. This bubble's id must be non-null when
            // it is compared with another bubble.
            return (id.equals(b.id));
        }
    }

    private void init(Context context, BubbleType type, String id, String title, int color,
            Object tag, Bitmap bitmap, boolean enabled) {

        this.context = context;
        this.id = id;
        this.title = title;
        this.bitmap = bitmap;
        this.color = color;
        this.tag = tag;
        this.type = type;
        this.enabled = enabled;

        size = BubbleSize.NORMAL;

        paint = new Paint();
        paint.setAntiAlias(true);
        // GENRE bubbles are filled with their color. Other types get a ring of that color, 2 dp
        // wide.
        if (type == BubbleType.GENRE) {
            paint.setStyle(Style.FILL);
        } else {
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(2 * ImageLoaderHelper.getDensity());
        }
        paint.setColor(color);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Style.FILL);

        highlightPaint = new Paint();
        highlightPaint.setColor(0x40000000);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Style.FILL);

        bounds = new Rect();

        // Gives width and height the NORMAL size before the first draw.
        applySize(size, false);

        textBounds = new Rect();
    }

    public final BubbleType getType() {
        return type;
    }

    public final String getID() {
        return id;
    }

    public int getColor() {
        return color;
    }

    /**
     * Cycles NORMAL to MEDIUM to LARGE and back to NORMAL. The fragment hears grow on the first
     * two steps and shrink on the last, and then the bubble animates to the new size.
     */
    final void cycleSize() {
        if (size == BubbleSize.LARGE) {
            size = BubbleSize.NORMAL;
            view.fragment.onBubbleShrink();
        } else if (size == BubbleSize.NORMAL) {
            size = BubbleSize.MEDIUM;
            view.fragment.onBubbleGrow();
        } else {
            size = BubbleSize.LARGE;
            view.fragment.onBubbleGrow();
        }
        applySize(size, true);
    }

    void animateGrow(long overshootAnimationDuration, long animationDuration) {
        stopPulse();
        // Animates width and height to one tenth of the current width with deceleration.
        animateSize(width / 10.f, view.decelerateInterpolator, animationDuration,
                overshootAnimationDuration);
    }

    private void animateSize(float size, Interpolator interpolator, long animationDuration,
            long overshootAnimationDuration) {
        animateProperty("width", width, size, interpolator, animationDuration,
                overshootAnimationDuration);
        // Only the height animator gets the listeners. Both animators share the same delay and
        // duration, so one update per frame and one end event per resize are enough.
        // animatePosition does the same with its y animator.
        ObjectAnimator a = animateProperty("height", height, size, interpolator,
                animationDuration,
                overshootAnimationDuration);
        a.addListener(this);
        a.addUpdateListener(this);
    }

    final void animatePosition(float x, float y, Interpolator interpolator,
            long overshootAnimationDuration,
            long animationDuration) {
        animateProperty("x", this.x, x, interpolator, animationDuration,
                overshootAnimationDuration);
        ObjectAnimator a =
                animateProperty("y", this.y, y, interpolator, animationDuration,
                        overshootAnimationDuration);
        a.addListener(this);
        a.addUpdateListener(this);
    }

    private ObjectAnimator animateProperty(String property, float from, float to,
            Interpolator interpolator,
            long animationDuration, long overshootAnimationDuration) {
        // ofFloat sets the named property through this object's matching setter. The animator
        // waits overshootAnimationDuration ms and then runs for animationDuration ms.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, property, from, to);
        oa.setStartDelay(overshootAnimationDuration);
        oa.setDuration(animationDuration);
        oa.setInterpolator(interpolator);
        oa.start();
        return oa;
    }

    private float sizeFor(BubbleSize s) {
        switch (s) {
            case LARGE:
                return view.largeBubbleSize;
            case MEDIUM:
                return view.middleBubbleSize;
            default:
                return view.normalBubbleSize;
        }
    }

    public void onAnimationCancel(Animator animation) {
    }

    private float getProgress() {
        // Gives 0 at the normal size and 1 at the large size. For example, normal 100, large 200
        // and a 150 px side give 0.5. The result is not clamped.
        return (Math.min(getWidth(), getHeight()) - view.normalBubbleSize) /
                (view.largeBubbleSize - view.normalBubbleSize);
    }

    protected final void draw(Canvas canvas) {
        canvas.save();
        float dens = ImageLoaderHelper.getDensity();
        // Rebuilds the filter only when the width has changed. GENRE bubbles rebuild it on every
        // change, while ARTIST bubbles build it once, on first draw.
        if (width != cachedWidth && (type == BubbleType.GENRE || cachedWidth == 0)) {
            int alpha = (int)OnboardingBubblesView.interpolate(width, view.middleBubbleSize,
                    view.largeBubbleSize,
                    127.0f, 255.0f);
            // Puts alpha in the top byte over white. For example, alpha 127 gives 0x7fffffff, and
            // MULTIPLY with white keeps the image colors, so only the opacity changes.
            long c = 0xffffff | (alpha << 24);
            if (type == BubbleType.ARTIST) {
                // ARTIST bubbles use opaque white, so their image is drawn unchanged.
                c = 0xffffffff;
            }
            colorFilter = new PorterDuffColorFilter((int)c, Mode.MULTIPLY);
            cachedWidth = width;
        }
        float lwidth = width;

        // Pulse: grow by up to 10% and back within each 400 ms period
        if (pulsing && !removing) {
            // t=100 adds 5% of the width, t=200 reaches the 10% peak, and t=300 is back at 5%.
            long t = ((System.currentTimeMillis() - pulseStart) % 400);
            if (t < 200) {
                lwidth += 0.1f * lwidth * (float)t / 200.f;
            } else {
                lwidth += 0.1f * lwidth * (float)(400 - t) / 200.f;
            }
        }

        if (type == BubbleType.ARTIST) {
            // The 2 dp ring stroke is centered on its radius. Shrinking the diameter by 2 dp keeps
            // the outer edge inside the width.
            lwidth -= 2 * dens;
            canvas.drawCircle(x, y, lwidth / 2, shadowPaint);
            canvas.drawCircle(x, y, lwidth / 2, paint);
        } else {
            canvas.drawCircle(x, y, lwidth / 2, paint);
        }

        // The image appears only once the bubble is larger than the normal size. ARTIST bubbles
        // inset it by 2 px inside the ring.
        if (bitmap != null && width > view.normalBubbleSize) {
            int offset = 0;
            if (type == BubbleType.ARTIST) {
                offset = 2;
            }
            bounds.left = (int)(x - lwidth / 2) + offset;
            bounds.top = (int)(y - lwidth / 2) + offset;
            bounds.right = (int)(x + lwidth / 2) - offset;
            bounds.bottom = (int)(y + lwidth / 2) - offset;

            // The paint belongs to the view and is shared by every bubble, so the filter is set
            // again before each bitmap draw.
            view.paint.setColorFilter(colorFilter);
            canvas.drawBitmap(bitmap, null, bounds, view.paint);
        }

        float textScale = 0;
        // Text grows from 1x at the normal size to 1.28x at the large size. Below the normal size
        // it scales from 0 up to 1 instead.
        float textSizeFactor = OnboardingBubblesView.interpolate(width, view.normalBubbleSize,
                view.largeBubbleSize, 1.f, 1.28f);
        if (width < view.normalBubbleSize) {
            textScale = OnboardingBubblesView.interpolate(width, 0, view.normalBubbleSize, 0.f, 1.f);
        } else {
            textScale = textSizeFactor;
        }
        float size = Math.max(1.f, textScale * (view.normalTextSize * dens));
        // A label at or below the small text size is skipped entirely, which hides the text on
        // shrinking bubbles.
        if (size > view.smallTextSize*dens) {

            view.labelPaint.setTextSize(size);

            float maxWidth = 0.95f * view.normalBubbleSize;
            // The height of "M" serves as the line height for the two-line layout.
            view.sizeLabelPaint.getTextBounds("M", 0, 1, textBounds);
            int textHeight = textBounds.bottom - textBounds.top;
            float ly = y;
            view.sizeLabelPaint.getTextBounds(title, 0, title.length(), textBounds);
            float labelY = 0;
            if (bitmap != null) {
                // With an image, the label moves down from 4 dp to 40 dp as getProgress goes from
                // 0 to 1, so it sits below the picture.
                labelY = ly + OnboardingBubblesView.interpolate(getProgress(), 0, 1, 4.f * dens,
                        40 * dens);
            } else {
                labelY = ly + 4.f * dens;
            }

            if (textBounds.right - textBounds.left < maxWidth) {
                canvas.drawText(title, x, labelY, view.labelPaint);
            } else if (title.indexOf(' ') != -1 || title.indexOf('/') != -1) {
                // Find the last space or slash at which the first line still fits
                int lineEnd = 0;
                int lastLineEnd = 0;
                // Walks the break points. It takes the next space, or once no space is left, the
                // next slash. lastLineEnd keeps the previous point, which still fit. For "Hip Hop
                // Soul": if "Hip Hop" fits, no space is left and no slash is found, so the first
                // line is "Hip Hop" and the second is "Soul". If only "Hip" fits, the lines are
                // "Hip" and "Hop Soul".
                while (lineEnd != -1
                        && view.sizeLabelPaint.measureText(title, 0, lineEnd) < maxWidth) {
                    int i = title.indexOf(' ', lineEnd + 1);
                    if (i == -1) {
                        lastLineEnd = lineEnd;
                        lineEnd = title.indexOf('/', lineEnd + 1);
                    } else {
                        lastLineEnd = lineEnd;
                        lineEnd = i;
                    }
                }
                // If even the first break point is too wide, that point is used anyway rather than
                // an empty first line.
                if (lastLineEnd == 0 && lineEnd > 0) {
                    lastLineEnd = lineEnd;
                }

                // Draw the first line...
                int addCharacter = 0;
                // A slash stays at the end of the first line. A space is dropped. In both cases
                // the second line starts one character after the break.
                if (lastLineEnd >= 0 && lastLineEnd < title.length()) {
                    char c = title.charAt(lastLineEnd);
                    if (c == '/') {
                        addCharacter = 1;
                    }
                }

                // textHeight is an int, so the halving truncates. For textHeight 20 the lines sit
                // at labelY - 10 and labelY + 20, one and a half line heights apart.
                float firstLineY = labelY - textHeight / 2;
                canvas.drawText(title, 0, lastLineEnd + addCharacter, x, firstLineY, view.labelPaint);

                // The rest of the title is cut with an ellipsis if it is wider than maxWidth.
                CharSequence secondPart = TextUtils.ellipsize(title.substring(lastLineEnd + 1),
                        view.sizeLabelPaint, maxWidth, TextUtils.TruncateAt.END);

                float secondLineY = firstLineY + textHeight*3/2;
                canvas.drawText(secondPart.toString(), x, secondLineY, view.labelPaint);
            } else {
                // A title with no space or slash that is too wide stays on one line with an
                // ellipsis at the end.
                canvas.drawText(TextUtils
                        .ellipsize(title, view.sizeLabelPaint, maxWidth, TextUtils.TruncateAt.END)
                        .toString(), x, labelY, view.labelPaint);
            }
        }

        if (pulsing) {
            // The highlight is drawn last, so it covers the image and the text as well.
            canvas.drawCircle(x, y, lwidth / 2, highlightPaint);
        }

        canvas.restore();
    }

    public final BubbleSize getSize() {
        return size;
    }

    public void setSize(BubbleSize size) {
        this.size = size;
    }

    void applySize(BubbleSize size, boolean animate) {
        setSize(size);
        // For example, a large size of 200 px with scale 1 gives 198 px.
        float size2 = sizeFor(size) - 2 * scale;
        if (animate) {
            animateSize(size2, view.overshootInterpolator, 300, 100);
        } else {
            height = width = size2;
            // bounds keeps the size, and draw later overwrites all four edges with the on-screen
            // position.
            bounds.right = (int)width;
            bounds.bottom = (int)height;
        }
    }

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final float getHeight() {
        return height;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final float getX() {
        return x;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final float getY() {
        return y;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public void onAnimationStart(Animator a) {
    }

    public final void onAnimationEnd(Animator a) {
        view.invalidate();
        // bubbles.remove is true only the first time, so the pop handling runs once even if
        // several animations end after the flag is set. With ignorePop set, the bubble still
        // leaves the view but is not reported or recorded as popped.
        if (removing) {
            if (view.bubbles.remove(this)) {
                view.removeCollisionCircle(id);
                if (!ignorePop) {
                    view.fragment.onBubblePopped(this);
                    view.poppedBubbles.add(this);
                }
            }
        }
    }

    public void onAnimationRepeat(Animator a) {
    }

    public final void onAnimationUpdate(ValueAnimator arg0) {
        view.invalidate();
        // Keeps bounds in step with the animated size on every frame.
        bounds.bottom = (int)height;
        bounds.right = (int)width;
    }

    public void startPulse() {
        // Restarting the phase at 0 makes the pulse begin from the bubble's plain width.
        pulseStart = System.currentTimeMillis();
        pulsing = true;
    }

    public void stopPulse() {
        pulsing = false;
    }

    public void setIgnorePop(boolean ignorePop) {
        this.ignorePop = ignorePop;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAutoPopped(boolean autoPopped) {
        this.autoPopped = autoPopped;
    }

    public boolean isAutoPopped() {
        return autoPopped;
    }
}
