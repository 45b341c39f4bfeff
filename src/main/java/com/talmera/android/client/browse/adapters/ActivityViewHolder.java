/*
 * Caches a row's title and playlist-count views for reuse, alongside its adapter.
 */
package com.talmera.android.client.browse.adapters;

import android.widget.TextView;

class ActivityViewHolder {
    final ActivitiesAdapter adapter;
    TextView title;
    TextView playlistCount;

    ActivityViewHolder(ActivitiesAdapter adapter) {
        this.adapter = adapter;
    }
}
