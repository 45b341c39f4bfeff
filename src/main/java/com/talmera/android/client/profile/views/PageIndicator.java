/*
 * Draws one filled dot per page of a pager in a single row, with the current page's dot in the
 * selected color. It registers itself as the pager's page change listener. When a page is selected
 * it stores the index, redraws, and forwards the index to an optional PageChangeListener. Its size
 * comes from the dot radius, the dot spacing and the padding unless the parent fixes it exactly.
 */
package com.talmera.android.client.profile.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.PagingControlViewPager;

public class PageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PagingControlViewPager viewPager;
    private PageChangeListener pageChangeListener;
    /**
     * Starts at 0 and changes only in onPageSelected; setViewPager does not read the pager's
     * current item.
     */
    private int currentPage;
    private float dotRadius;
    private float dotSpacing;
    private int unselectedColor;
    private int selectedColor;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and spacing come from dimension resources, already converted to pixels.
        dotRadius = getResources().getDimension(R.dimen.page_indicator_dot_radius);
        dotSpacing = getResources().getDimension(R.dimen.page_indicator_dot_spacing);
        selectedColor = getResources().getColor(R.color.white);
        unselectedColor = getResources().getColor(R.color.onboarding_half_opacity);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(selectedColor);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setColor(unselectedColor);
    }

    public void setViewPager(PagingControlViewPager view) {
        // Setting the same pager again does nothing; a different pager first detaches this
        // indicator from the old one by passing it a null listener.
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(null);
            }
            viewPager = view;
            viewPager.setOnPageChangeListener(this);
            // Redraws so the dot count matches the new pager's adapter.
            invalidate();
        }
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a pager with an adapter is attached.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        final int pageCount = viewPager.getAdapter().getCount();
        // With zero or one page no dots are shown.
        if (pageCount < 2) return;

        // Dot centers sit one radius inside the padding and advance by a diameter plus spacing;
        // with radius 4, spacing 8 and no padding, three dots are centered at x 4, 16 and 28.
        float dotY = getPaddingTop() + dotRadius;
        float dotX = getPaddingLeft() + dotRadius;
        Paint paint;
        for (int i = 0; i < pageCount; i++, dotX += dotRadius * 2 + dotSpacing) {
            paint = i == currentPage ? selectedPaint : unselectedPaint;
            canvas.drawCircle(dotX, dotY, dotRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = measureWidth(widthMeasureSpec);
        final int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result;
        int widthMode = MeasureSpec.getMode(measureSpec);
        int widthSize = MeasureSpec.getSize(measureSpec);

        // The width comes from the content only when the parent does not force it and the page
        // count is known; otherwise the spec size is used as given.
        if (widthMode != MeasureSpec.EXACTLY && viewPager != null && viewPager.getAdapter() != null) {
            final int count = viewPager.getAdapter().getCount();
            result = (int) (getPaddingLeft() + contentWidth(count) + getPaddingRight());
            if (widthMode == MeasureSpec.AT_MOST) {
                // Under AT_MOST the content width is capped by the size the parent allows.
                result = Math.min(result, widthSize);
            }
        } else {
            result = widthSize;
        }
        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        // With radius 4 and no padding, the measured height is 4 * 2 + 0 + 0 + 1 = 9 pixels.
        int result;
        int heightMode = MeasureSpec.getMode(measureSpec);
        int heightSize = MeasureSpec.getSize(measureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            result = heightSize;
        } else {
            //Measure the height
            result = (int) (2 * dotRadius + getPaddingTop() + getPaddingBottom() + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (heightMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, heightSize);
            }
        }
        return result;
    }

    private float contentWidth(final int count) {
        // count dots plus the gaps between them; three dots with radius 4 and spacing 8 give 24 +
        // 16 = 40 pixels.
        return 2 * dotRadius * count + dotSpacing * (count - 1);
    }

    /**
     * Scroll state and scroll offset are ignored, so the highlight jumps only when a page is
     * selected.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Redraws before notifying the listener, so the dots change even when no listener is set.
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(currentPage);
        }
    }
}
