/*
 * Extends the image holder with a search row's title, detail and verified-badge views, filled by
 * SearchResultsAdapter.createViewHolder.
 */
package com.talmera.android.client.search.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.common.model.ImageViewHolder;

public class SearchResultViewHolder extends ImageViewHolder {
    ImageView verifiedIcon;
    TextView detailView;
    TextView titleView;
}
