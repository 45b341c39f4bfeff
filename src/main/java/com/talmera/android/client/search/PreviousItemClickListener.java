/*
 * Handles a tap in the previous-searches list by reading the query string from the list's adapter
 * and restoring it through the parent SearchFragment with source PREVIOUS.
 */
package com.talmera.android.client.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class PreviousItemClickListener implements AdapterView.OnItemClickListener {
    private final PreviousSearchFragment fragment;
    final ListView listView;

    PreviousItemClickListener(PreviousSearchFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String query = (String) listView.getAdapter().getItem(position);
        SearchFragment searchFragment = (SearchFragment) fragment.getParentFragment();
        // Unlike the aggregated listener, this one restores even when the query matches the
        // current one.
        searchFragment.restoreSearch(query, SearchSource.PREVIOUS, true);


    }
}
