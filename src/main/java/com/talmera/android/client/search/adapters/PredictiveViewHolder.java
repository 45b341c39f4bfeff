/*
 * Holds the title, detail, type and icon views of a predictive-search row, stored in the row's
 * tag, plus the adapter that created it.
 */
package com.talmera.android.client.search.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class PredictiveViewHolder {
    final PredictiveSearchAdapter adapter;
    TextView titleView;
    TextView detailView;
    TextView typeView;
    ImageView iconView;

    PredictiveViewHolder(PredictiveSearchAdapter predictiveSearchAdapter) {
        this.adapter = predictiveSearchAdapter;
    }
}
