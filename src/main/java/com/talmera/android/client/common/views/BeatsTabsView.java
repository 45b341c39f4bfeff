/*
 * A horizontal LinearLayout of tab views built from a RowViewFactory, one per page of a
 * PagingControlViewPager. The tabs are rebuilt once both the factory and the pager are set,
 * whichever is set first. The view registers itself as the pager's page change listener, so
 * onPageSelected re-highlights the matching tab. Each tab gets a TabClickListener carrying its
 * index.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talmera.android.client.common.adapters.RowViewFactory;

import java.util.ArrayList;

public class BeatsTabsView extends LinearLayout implements OnPageChangeListener {
    PagingControlViewPager viewPager;
    private ArrayList<View> tabViews = new ArrayList<View>();
    private RowViewFactory adapter;

    public BeatsTabsView(Context context) {
        this(context, null);
    }

    public BeatsTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public void setAdapter(RowViewFactory adapter) {
        this.adapter = adapter;

        if (viewPager != null && this.adapter != null) {
            populateTabs();
        }
    }

    /**
     * The listener is registered before the null check, so a null pager throws here rather than
     * being skipped. setOnPageChangeListener keeps a single listener, which replaces any earlier
     * one.
     */
    public void setViewPager(PagingControlViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);

        if (this.viewPager != null && this.adapter != null) {
            populateTabs();
        }
    }

    /**
     * Rebuilds all tabs from scratch on each call. The tab count comes from the pager's own
     * adapter, not the factory, so the pager must already have an adapter.
     */
    private void populateTabs() {
        // add each tab.
        removeAllViews();
        tabViews.clear();

        if(adapter == null) return;

        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View tabView = adapter.createRow(i);

            // A width of 0 with weight 1 gives every tab an equal share of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            tabView.setLayoutParams(params);
            addView(tabView);

            // store the added view.
            tabViews.add(tabView);

            // set up our listener for the tabs.
            tabView.setOnClickListener(new TabClickListener(this, i));
        }

        // highlight the current tab.
        int currentItem = viewPager.getCurrentItem();
        highlightSelectedTab(currentItem);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        highlightSelectedTab(position);
    }

    /**
     * i counts only TabHeaderView children, so selectedIndex picks the i-th header rather than the
     * i-th child. For example, with children [header, other, header], index 1 selects the third
     * child. Tabs of any other type are never highlighted.
     */
    private void highlightSelectedTab(int selectedIndex) {
        int i = 0;
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            if (getChildAt(childIndex) instanceof TabHeaderView) {
                View childHeaderView = getChildAt(childIndex);
                childHeaderView.setSelected(i == selectedIndex);
                i++;
            }
        }
    }

    /**
     * Sets the current item for viewPager
     */
    public void setCurrentItem(int position){
        // Requires a pager to be set. The pager's resulting onPageSelected callback updates the
        // highlight.
        viewPager.setCurrentItem(position);
    }
}
