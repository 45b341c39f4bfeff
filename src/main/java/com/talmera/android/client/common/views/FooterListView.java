package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talmera.android.client.common.util.ViewUtils;

/**
 * List view with a footer view that can show loading progress
 */
public class FooterListView extends ListView{

    private RetryableLoaderSwitcher footerView;

    public FooterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new RetryableLoaderSwitcher(getContext(), attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A footer is added before setAdapter and removed after it. This way the list sets itself
        // up to support footers, and showLoading can add one later.
        super.addFooterView(footerView);
        super.setAdapter(adapter);
        super.removeFooterView(footerView);
    }

    @Override
    public void setId(int id) {
        // An id of -1 is swapped for a freshly generated id.
        if ( -1 == id) {
            // generate a new view id for this view
            final int generatedViewId = ViewUtils.generateViewId();
            super.setId(generatedViewId);
        } else {
            super.setId(id);
        }
    }

    /**
     * Add a footer view to this ListView that shows a spinner to indicate loading
     */
    public void showLoading() {
        // This assumes any existing footer is footerView, and avoids adding it twice.
        if (getFooterViewsCount() == 0) {
            // The footer is added as not selectable.
            addFooterView(footerView, null, false);
        }
        footerView.show();
    }

    public void setFooterBackgroundColor(int color) {
        footerView.setBackgroundColor(color);
    }

    /**
     * Remove the footer view that shows loading
     */
    public void hideLoading() {
        if (footerView != null && getFooterViewsCount() >= 1) {
            footerView.hide();
            removeFooterView(footerView);
        }
    }

    public void showRetry() {
        footerView.showError();
    }

    public void setRetryClickListener(OnClickListener clickListener) {
        footerView.setRetryOnClickListener(clickListener);
    }

    public CustomizableButton getRetryButton() {
        return footerView.getRetryButton();
    }
}
