/*
 * Opens a tapped row of the single-type results list by looking up its position in the
 * SearchMetadataFragment's adapter and passing the item to the parent SearchFragment.
 */
package com.talmera.android.client.search;

import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.SearchResult;

class MetadataItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchMetadataFragment fragment;

    MetadataItemClickListener(SearchMetadataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.log(false, fragment.logTag, "onItemClick: " + position);
        SearchFragment searchFragment = (SearchFragment)fragment.getParentFragment();
        // Reads the adapter field at click time, so it follows an adapter created after this
        // listener.
        SearchResult item = fragment.adapter.getResult(position);
        searchFragment.openSearchResult(item);

    }
}
