/*
 * Forwards list row taps to the owning paginated fragment's onItemSelected.
 */
package com.talmera.android.client.common.fragments;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final PaginatedListFragment fragment;

    ItemClickListener(PaginatedListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position is the raw ListView position, so it also counts any header row added in
        // setupListView.
        fragment.onItemSelected(position);
    }
}
