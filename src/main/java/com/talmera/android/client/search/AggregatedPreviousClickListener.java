/*
 * Handles taps in the previous-search list that the aggregated view shows when a search finds
 * nothing. It reads the tapped query string from the list's own adapter and asks the parent
 * SearchFragment to restore that search as a FEDERATED one.
 */
package com.talmera.android.client.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class AggregatedPreviousClickListener implements AdapterView.OnItemClickListener {
    private final AggregatedSearchFragment fragment;
    private final ListView listView;

    AggregatedPreviousClickListener(AggregatedSearchFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String query = (String) listView.getAdapter().getItem(position);
        SearchFragment searchFragment = (SearchFragment) fragment.getParentFragment();
        // restoreSearch is skipped when the tapped query equals the query already shown.
        if (!query.equals(searchFragment.getQuery())) {
            searchFragment.restoreSearch(query, SearchSource.FEDERATED, true);
        }

    }
}
