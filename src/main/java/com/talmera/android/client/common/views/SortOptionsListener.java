/*
 * Turns a tag selection on a SortOptionsView into a SortOrder, looked up by the tag's label, and
 * passes it to the view's listener.
 */
package com.talmera.android.client.common.views;

import com.talmera.androidsdk.SortOrder;

/**
 * Listener that notifies upon tag selection
 */
class SortOptionsListener implements OnTagSelectedListener {
    final SortOptionsView sortView;

    SortOptionsListener(SortOptionsView view) {
        sortView = view;
    }

    @Override
    public void onTagSelected(String s, int i) {
        // With no listener set, the label is not looked up.
        if (sortView.listener != null) {
            SortOrder order = sortView.findOptionByLabel(s);
            sortView.listener.onSortChanged(order);
        }
    }
}
