/*
 * Caches a previous-search row's text view, along with the adapter that built it.
 */
package com.talmera.android.client.search.adapters;

import android.widget.TextView;

class PreviousSearchViewHolder {
    final PreviousSearchAdapter adapter;
    TextView textView;

    PreviousSearchViewHolder(PreviousSearchAdapter previousSearchAdapter) {
        this.adapter = previousSearchAdapter;
    }
}
