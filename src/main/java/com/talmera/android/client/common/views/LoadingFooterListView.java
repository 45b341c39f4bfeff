/*
 * List view that keeps a loading footer which callers can attach or detach after the adapter is
 * set.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LoadingFooterListView extends ListView {

    protected PlayerBarFooter footerView;

    public LoadingFooterListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingFooterListView(final Context context) {
        super(context);
    }

    /**
     * Adding a footer before setAdapter makes ListView wrap the adapter so footers can be added
     * later; the footer is removed straight away so the list starts without it.
     */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        footerView = new PlayerBarFooter(getContext());
        footerView.setClickable(false);
        super.addFooterView(footerView);
        super.setAdapter(adapter);
        super.removeFooterView(footerView);
    }

    /**
     * setAdapter must have run first, since it creates footerView; the footer is added
     * unselectable, and only if no footer is present.
     */
    public void showFooter() {
        footerView.show();
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
    }

    public void setFooterBackgroundColor(int color) {
        footerView.setBackgroundColor(color);
    }

    public void hideFooter() {
        if (footerView != null && getFooterViewsCount() >= 1) {
            removeFooterView(footerView);
        }
    }

}
