/*
 * Draws and drives a two-state slider: a track drawable showing both state labels, a thumb
 * drawable that slides across it, and the label of the state the thumb is nearer to, printed on
 * the thumb. onMeasure builds the text layouts and sizes switchWidth and thumbWidth. onLayout
 * turns these into the switch bounds, which onDraw and hitThumb read, so measuring and layout must
 * run before touch handling or drawing give sensible results. thumbPosition is the shared state:
 * drags move it, setChecked and onLayout snap it to one end, and a finished drag turns it, or the
 * fling speed, back into a checked state.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.R;
import com.talmera.android.client.common.util.TypefaceCache;

/**
 * A Switch is a two-state toggle switch widget that can select between
 * two options.
 */
public class Switch extends CompoundButton {

    /**
     * IDLE ignores moves, DOWN means the press landed on the thumb but has not yet left the touch
     * slop, and DRAGGING means moves now slide the thumb.
     */
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;
    private Drawable thumbDrawable;
    private Drawable trackDrawable;
    private int thumbTextPadding;
    private int switchWidth;
    private int switchHeight;

    private CharSequence textOn;

    private CharSequence textOff;

    private boolean tapPending;

    /**
     * Thumb layouts use onTextPaint and track layouts use offTextPaint, so each label exists in
     * both paints. onMeasure rebuilds a pair whenever its thumb layout is null.
     */
    private Layout thumbOnTextLayout;
    private Layout trackOnTextLayout;
    private Layout thumbOffTextLayout;
    private Layout trackOffTextLayout;

    private int thumbWidth;

    /**
     * Switch bounds in view coordinates, set by onLayout and read by hitThumb and onDraw.
     */
    private int switchLeft;
    private int switchTop;
    private int switchRight;
    private int switchBottom;

    private TextPaint onTextPaint;
    private TextPaint offTextPaint;
    private ColorStateList textColors;

    private int touchMode;
    private int touchSlop;
    private float touchX;
    private float touchY;

    /**
     * One tracker per view; every touch event is added to it so finishDrag can read the release
     * speed.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    private int minFlingVelocity;

    /**
     * Thumb offset in pixels from the inner left edge of the track, kept between 0 (unchecked) and
     * getThumbScrollRange() (checked).
     */
    private float thumbPosition;

    /** Minimum width for the switch component */
    private int minSwitchWidth;

    /** Space between Text and trackDrawable of the Switch */
    private int textPadding;

    /**
     * Scratch rectangle shared by every getPadding call, so its values only hold until the next
     * call on another drawable.
     */
    private final Rect paddingRect = new Rect();

    /**
     * Taken from an integer attribute used as the WidthMode ordinal, defaulting to WIDTH_ADJUST;
     * WIDTH_MATCH_PARENT makes onLayout stretch the switch across the padded width.
     */
    private WidthMode widthMode;

    /** How much trackDrawable should overlap on thumbDrawable */
    private int thumbMargin = 0;


    public Switch(Context context) {
        this(context, null);
    }


    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        // Both text paints get the display density so text sizes scale with the screen. The
        // optional font name is resolved through TypefaceCache and applied to both paints before
        // any text appearance.
        onTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        onTextPaint.density = res.getDisplayMetrics().density;

        offTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        offTextPaint.density = res.getDisplayMetrics().density;

        TypedArray a = context.obtainStyledAttributes(attrs, ClientStyleables.Switch,
                defStyle, 0);
        final String fontStyle = a.getString(11);
        if (fontStyle!= null) {
            Typeface switchTypeface = TypefaceCache.getTypeface(context,fontStyle);
            onTextPaint.setTypeface(switchTypeface);
            offTextPaint.setTypeface(switchTypeface);
        }

        thumbDrawable = a.getDrawable(0);
        trackDrawable = a.getDrawable(1);
        textOn = a.getText(2);
        textOff = a.getText(3);
        thumbTextPadding = a.getDimensionPixelSize(4, 0);
        final int mode = a.getInt(10, WidthMode.WIDTH_ADJUST.ordinal());
        widthMode = WidthMode.values()[mode];
        minSwitchWidth = a.getDimensionPixelSize(6, 0);
        textPadding = a.getDimensionPixelSize(7, 0);
        if (a.hasValue(5)) {
            thumbMargin = a.getDimensionPixelSize(5, 0);
        }
        textPadding = a.getDimensionPixelSize(7, 0);

        int appearance = a.getResourceId(8, 0);
        // The off paint draws the track labels and takes the configured color, or gray_6 by
        // default. The on paint gets its color from the text appearance during onDraw.
        int textColorId = a.getResourceId(9,R.color.gray_6);
        offTextPaint.setColor(getResources().getColor(textColorId));
        if (appearance != 0) {
            applyTextAppearance(context, appearance);
        }
        a.recycle();

        // Touch slop and minimum fling velocity come from ViewConfiguration, so the drag
        // thresholds scale with screen density.
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();

        // Refresh display with current params
        refreshDrawableState();
        // Re-applying the current state puts thumbPosition at the end that matches isChecked();
        // onLayout repeats this once real widths are known.
        setChecked(isChecked());
    }

    /**
     * Load the text color, size, style from a style resource
     * @param context The Context that will be used
     * @param resid The style resource to apply
     */
    public void applyTextAppearance(Context context, int resid) {
        // A missing color keeps the TextView's own colors, and a size of 0 leaves the paints
        // unchanged. The -1 defaults for typeface index and style pass through to
        // applyTypefaceStyle.
        TypedArray appearance = context.obtainStyledAttributes(resid,
                ClientStyleables.SwitchTextAppearance);

        ColorStateList textColor = appearance
                .getColorStateList(0);
        if (textColor != null) {
            // Use appearance text color
            textColors = textColor;
        } else {
            // Text color is not available stick with current
            textColors = getTextColors();
        }

        int ts = appearance.getDimensionPixelSize(
                1, 0);
        if (ts != 0) {
            onTextPaint.setTextSize(ts);
            offTextPaint.setTextSize(ts);
            // A new text size changes the measured text layouts, so layout is requested again.
            requestLayout();
        }

        applyTypefaceStyle(appearance.getInt(
                2, -1), appearance.getInt(
                3, -1));

        appearance.recycle();
    }

    private void applyTypefaceStyle(int tf, int style) {
        Typeface tface = null;
        // Indices 1, 2 and 3 map to sans serif, serif and monospace. Any other value, including
        // the -1 default, leaves tface null, so the style alone picks the face.
        switch (tf) {
            case 1:
                tface = Typeface.SANS_SERIF;
                break;

            case 2:
                tface = Typeface.SERIF;
                break;

            case 3:
                tface = Typeface.MONOSPACE;
                break;
        }

        applyTypefaceAndStyle(tface, style);
    }

    public void applyTypefaceAndStyle(Typeface tf, int style) {
        if (style > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(tf, style);
            }

            setSwitchTypeface(tf);
            // now compute what (if any) algorithmic styling is needed
            int typefaceStyle = tf != null ? tf.getStyle() : 0;
            // Only styles the typeface lacks are faked. For example, style BOLD|ITALIC (3) on a
            // typeface whose own style is BOLD (1) gives need = 3 & ~1 = 2, so there is no fake
            // bold but the text gets the -0.25 italic skew.
            int need = style & ~typefaceStyle;
            onTextPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
            onTextPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
            offTextPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
            offTextPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            // A style of 0 or below clears all faked bold and italic and uses tf exactly as given.
            onTextPaint.setFakeBoldText(false);
            onTextPaint.setTextSkewX(0);
            offTextPaint.setFakeBoldText(false);
            offTextPaint.setTextSkewX(0);
            setSwitchTypeface(tf);
        }
    }

    public void setSwitchTypeface(Typeface tf) {
        // The check is by reference: handing in the same instance skips relayout and redraw.
        if (onTextPaint.getTypeface() != tf) {
            onTextPaint.setTypeface(tf);
            offTextPaint.setTypeface(tf);

            requestLayout();
            invalidate();
        }
    }

    /**
     * Get the text displayed when the switch is in the checked/on position.
     * @return The text on on
     */
    public CharSequence getTextOn() {
        return textOn;
    }

    public void setTextOn(CharSequence textOn) {
        this.textOn = textOn;
        // Clearing only the thumb layout is enough, because onMeasure rebuilds both the thumb and
        // track layouts for textOn when it is null.
        thumbOnTextLayout = null;
        requestLayout();
    }

    public CharSequence getTextOff() {
        return textOff;
    }

    public void setTextOff(CharSequence textOff) {
        this.textOff = textOff;
        // As with setTextOn, onMeasure rebuilds both textOff layouts.
        thumbOffTextLayout = null;
        requestLayout();
    }


    /**
     * Text layouts are built once and cached. setTextOn and setTextOff clear them, but later
     * changes to the paints do not rebuild them here.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Prepare layouts if needed
        if (thumbOnTextLayout == null) {
            thumbOnTextLayout = makeLayout(textOn,onTextPaint);
            trackOnTextLayout = makeLayout(textOn,offTextPaint);
        }
        if (thumbOffTextLayout == null) {
            thumbOffTextLayout = makeLayout(textOff,onTextPaint);
            trackOffTextLayout = makeLayout(textOff,offTextPaint);
        }

        trackDrawable.getPadding(paddingRect);
        // The switch must fit the wider text on both sides, plus padding
        final int maxTextWidth = Math.max(thumbOnTextLayout.getWidth(),thumbOffTextLayout.getWidth());
        // For example, a widest label of 40 px, thumbTextPadding 6, track padding 2 on each side
        // and minSwitchWidth 0 give max(0, 80 + 24 + 4) = 108. The thumb below is then 40 + 12 -
        // thumbMargin wide.
        final int switchWidth = Math.max(minSwitchWidth, 2 * maxTextWidth + 4 * thumbTextPadding
                + paddingRect.left + paddingRect.right);

        // get thumb width
        thumbWidth = maxTextWidth + 2 * thumbTextPadding - thumbMargin;

        int switchWidthFull;
        switch (measureWidthMode) {
            case MeasureSpec.AT_MOST:
                switchWidthFull = Math.min(widthSize, switchWidth);
                break;
            case MeasureSpec.EXACTLY:
                // No chance to set the exact width one the switch view
                switchWidthFull = switchWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                switchWidthFull = switchWidth;
        }

        switch (measureHeightMode) {
            case MeasureSpec.AT_MOST:
                switchHeight = Math.min(heightSize, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                // no chance to set the exact height one the switch view
                switchHeight = heightSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                switchHeight = heightSize;
        }

        // Whatever the height mode, switchHeight ends up as the spec size. The text-based width is
        // stored for onLayout and getThumbScrollRange.
        this.switchWidth = switchWidth;
        switchHeight = heightSize;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If CompoundButton measured itself shorter than the spec height, the view takes
        // switchWidth by heightSize instead.
        if (getMeasuredHeight() < heightSize) {
            setMeasuredDimension(switchWidth, heightSize);
        }
    }

    private Layout makeLayout(final CharSequence text, final TextPaint paint) {
        // The layout width is the ceiling of the text's desired width, so a label measuring 39.2
        // px gets a 40 px single-line layout that does not wrap.
        return new StaticLayout(text,paint, (int)Math.ceil(Layout.getDesiredWidth(text, paint)),
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    }
    /**
     * Uses the thumb's current position and widens its rectangle by touchSlop, offset by
     * thumbMargin, so a press just outside the drawn thumb still counts as a hit.
     */
    private boolean hitThumb(float x, float y) {
        thumbDrawable.getPadding(paddingRect);
        final int thumbTop = switchTop - touchSlop + thumbMargin;
        final int thumbLeft = switchLeft + (int) (thumbPosition + 0.5f) - touchSlop + thumbMargin;
        final int thumbRight = thumbLeft + thumbWidth + paddingRect.left + paddingRect.right
                + touchSlop;
        final int thumbBottom = switchBottom + touchSlop - thumbMargin;
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is fed to the tracker, including events that never start a drag.
        velocityTracker.addMovement(ev);

        final int action = ev.getActionMasked();
        switch (action) {
            // A down event is always consumed so the view keeps receiving the gesture. A press on
            // the thumb arms a drag, and a press anywhere else marks a pending tap.
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                if (isEnabled() && hitThumb(x, y)) {
                    touchMode = TOUCH_MODE_DOWN;
                    touchX = x;
                    touchY = y;
                    tapPending = false;
                } else {
                    tapPending = true;
                }
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                switch (touchMode) {
                    case TOUCH_MODE_IDLE:
                        // Didn't target the thumbDrawable, treat normally.
                        break;

                    case TOUCH_MODE_DOWN: {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        // Leaving the slop on either axis starts a drag. The parent is told not to
                        // intercept, so a scrolling container cannot take over, and the anchor
                        // resets so the thumb moves from this point.
                        if (Math.abs(x - touchX) > touchSlop || Math.abs(y - touchY) > touchSlop) {
                            touchMode = TOUCH_MODE_DRAGGING;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            touchX = x;
                            touchY = y;
                            return true;
                        }
                        break;
                    }

                    case TOUCH_MODE_DRAGGING: {
                        final float x = ev.getX();
                        final float dx = x - touchX;
                        // The new position is clamped to the scroll range: with range 52, position
                        // 50 and dx 10, it becomes 52. An unchanged position skips the redraw.
                        float newPos = Math.max(0, Math.min(thumbPosition + dx, getThumbScrollRange()));
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            touchX = x;
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // finishDrag resolves a drag. Otherwise a tap that missed the thumb toggles the
                // state.
                if (touchMode == TOUCH_MODE_DRAGGING) {
                    finishDrag(ev);
                    return true;
                }

                if (tapPending && isEnabled()) {
                    toggle();
                }

                touchMode = TOUCH_MODE_IDLE;
                velocityTracker.clear();
                break;
            }
        }

        return super.onTouchEvent(ev);
    }

    private void cancelTouch(MotionEvent ev) {
        // A copy of the event is sent to CompoundButton as ACTION_CANCEL, so it ends its own press
        // handling instead of treating the release as a click.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void finishDrag(MotionEvent ev) {
        touchMode = TOUCH_MODE_IDLE;
        // Only a release on an enabled view commits a new state; a cancel or a disabled view snaps
        // back to the current checked state.
        final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        cancelTouch(ev);

        if (commitChange) {
            // Velocity is measured in pixels per second. A fling faster than the system minimum
            // decides by direction, with rightward meaning checked; a slower release decides by
            // whether the thumb passed half the range.
            velocityTracker.computeCurrentVelocity(1000);
            float xVel = velocityTracker.getXVelocity();
            boolean newState;
            if (Math.abs(xVel) > minFlingVelocity) {
                newState = xVel > 0;
            } else {
               newState = getTargetCheckedState();
            }

            applyCheckedState(newState);
        } else {
            applyCheckedState(isChecked());
        }
    }

    private void applyCheckedState(boolean newState) {
        setChecked(newState);
    }

    private boolean getTargetCheckedState() {
        // Uses integer halving: with range 52, the thumb must be at 26 or more to count as
        // checked. onDraw uses the same test to choose the thumb label.
        return thumbPosition >= (getThumbScrollRange() / 2) ? true : false;
    }

    /**
     * Set the checked state of this switch.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Snaps the thumb to the matching end, so programmatic changes and finished drags both
        // land at 0 or at the full range.
        thumbPosition = checked ? getThumbScrollRange() : 0;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // By default the switch keeps the measured width and sits against the right padding edge.
        // WIDTH_MATCH_PARENT spans the padded width and gives half of it to the thumb: a width of
        // 300 with 10 px paddings gives switchWidth 280 and thumbWidth 140 minus thumbMargin.
        int switchLeft = getWidth() - getPaddingRight() ;
        int switchRight;
        if (widthMode.equals(WidthMode.WIDTH_MATCH_PARENT)) {
            switchLeft = getPaddingLeft();
            switchWidth = getWidth() - (getPaddingRight() + getPaddingLeft());
            thumbWidth = switchWidth/2 - thumbMargin;
            switchRight = switchLeft + switchWidth;
        } else {
            switchRight = switchLeft;
            switchLeft = switchRight - switchWidth;
        }

        int switchTop;
        int switchBottom;
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                // Centers the switch within the padded height: paddings of 4 and 4, height 48 and
                // switchHeight 40 give (4 + 48 - 4) / 2 - 20 = 4.
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
                        switchHeight / 2;
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;
        }

        // Widths may have changed since the last setChecked, so the thumb is snapped again using
        // the new range.
        thumbPosition = isChecked() ? getThumbScrollRange() : 0;

        this.switchLeft = switchLeft;
        this.switchTop = switchTop;
        this.switchBottom = switchBottom;
        this.switchRight = switchRight;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        int switchLeft = this.switchLeft;
        int switchTop = this.switchTop;
        int switchRight = this.switchRight;
        int switchBottom = this.switchBottom;

        int thumbRight;
        int thumbBottom;
        int thumbLeft;
        int thumbTop;

        trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        trackDrawable.draw(c);

        c.save();

        trackDrawable.getPadding(paddingRect);
        int switchInnerLeft = switchLeft + paddingRect.left;
        int switchInnerTop = switchTop + paddingRect.top;
        int switchInnerRight = switchRight - paddingRect.right;
        int switchInnerBottom = switchBottom - paddingRect.bottom;
        // Clips horizontally to the track's inner area so the thumb and track labels cannot spill
        // over the track padding; the full switch height stays visible.
        c.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);

        thumbDrawable.getPadding(paddingRect);
        int thumbPos = (int) (thumbPosition + 0.5f);
        // The thumb's left and right edges extend by the thumb drawable's padding and are pulled
        // in by thumbMargin; the top and bottom are set the same way from the inner track.
        thumbLeft = switchInnerLeft - paddingRect.left + thumbPos + thumbMargin;
        thumbRight = switchInnerLeft + thumbPos + thumbWidth + paddingRect.right - thumbMargin;

        thumbTop = switchInnerTop - paddingRect.top + thumbMargin;
        thumbBottom = switchInnerBottom - paddingRect.bottom - thumbMargin;
        thumbDrawable.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);


        // The on paint's color follows the current drawable state.
        if (textColors != null) {
            onTextPaint.setColor(textColors.getColorForState(getDrawableState(), textColors.getDefaultColor()));
        }
        onTextPaint.drawableState = getDrawableState();

        // Draw the off and on texts on the track, behind the thumb
        c.save();
        int textTop = (switchInnerTop + switchInnerBottom)/2 - trackOffTextLayout.getHeight()/2;
        // Subtracting thumbPos gives the thumb's center at position 0, so the off label sits where
        // the unchecked thumb rests. The on label below adds the scroll range, so it sits where
        // the checked thumb rests, and the thumb drawn next covers whichever label it is over.
        c.translate(((thumbLeft - thumbPos) + (thumbRight - thumbPos))/2 - trackOffTextLayout.getWidth()/2, textTop);
        trackOffTextLayout.draw(c);
        c.restore();

        c.save();
        c.translate(((thumbLeft - thumbPos) + (thumbRight - thumbPos))/2 + getThumbScrollRange() - trackOnTextLayout.getWidth()/2, textTop);
        trackOnTextLayout.draw(c);
        c.restore();

        thumbDrawable.draw(c);
        c.restore();

        // Drawn after the clip is restored, the thumb label follows getTargetCheckedState, so it
        // flips once a drag passes the halfway point.
        Layout selectedLayout = getTargetCheckedState()?thumbOnTextLayout:thumbOffTextLayout;
        c.save();
        c.translate((thumbLeft + thumbRight)/2 - selectedLayout.getWidth()/2, (switchInnerTop + switchInnerBottom)/2 - selectedLayout.getHeight()/2);
        selectedLayout.draw(c);

        // This restore pairs with the save before the translate. The translate above is undone here.
        c.restore();
    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves the switch width on the right, plus textPadding when the button has text, so
        // the button text stays clear of the switch area.
        int padding = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            padding += textPadding;
        }
        return padding;
    }

    private int getThumbScrollRange() {
        // Without a track drawable the range is 0, which pins the thumb at 0. For example, width
        // 108, thumb 52 and track padding of 2 on each side give 108 - 52 - 4 = 52.
        if (trackDrawable == null) {
            return 0;
        }
        trackDrawable.getPadding(paddingRect);
        return switchWidth - thumbWidth -
                paddingRect.left - paddingRect.right;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            // Do nothing for now
        }

        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        final int[] myDrawableState = getDrawableState();

        // Pushes the view's state to both drawables, so state-list drawables follow presses and
        // checked changes.
        if (thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }

        if (trackDrawable != null) {
            trackDrawable.setState(myDrawableState);
        }

        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Recognizing the two drawables lets their invalidation requests redraw this view.
        return super.verifyDrawable(who) || who == thumbDrawable || who == trackDrawable;
    }

}
