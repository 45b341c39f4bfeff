/*
 * Builds header views for rows, taking each row's layout from the array given at construction.
 */
package com.talmera.android.client.common.adapters;

import android.app.Activity;
import android.view.View;

import com.talmera.android.client.common.views.TabHeaderView;

public class RowViewFactory {
    private Activity activity;
    private int[] layoutIds;

    public RowViewFactory(Activity activity, int[] layoutIds) {
        this.activity = activity;
        this.layoutIds = layoutIds;
    }

    public View createRow(int row) {



        activity.getLayoutInflater();

        // row must be a valid index into layoutIds.
        return new TabHeaderView(activity, layoutIds[row]);

    }
}
