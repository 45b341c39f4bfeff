/*
 * Handles a tap on a result in an aggregated section. It opens the result through the parent
 * SearchFragment and records a SEARCH_RESULT_SELECT event with target FULL, the current query, the
 * result's type and id, its rank and the section's count.
 */
package com.talmera.android.client.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.SearchResult;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.SearchEvent;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    private final AggregatedSearchFragment fragment;
    ListView listView;

    public SearchResultClickListener(AggregatedSearchFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.log(false, fragment.logTag, "OnSearchItemClicked - onItemClick: " + position);
        // Uses the list given at construction, so positions and counts refer to that one section.
        ListAdapter adapter = listView.getAdapter();
        SearchFragment searchFragment = (SearchFragment)fragment.getParentFragment();
        SearchResult result = (SearchResult)adapter.getItem(position);
        searchFragment.openSearchResult(result);
        SearchEvent e = new SearchEvent(Event.EventType.SEARCH_RESULT_SELECT, Event.TargetType.FULL, searchFragment.getQuery(), null);
        e.setSelectedResultType(Event.targetTypeForId(result.getResultType()));
        e.setSelectedResultId(result.getId());
        // Rank is position plus one, so the first row is rank 1 and the fourth is rank 4.
        e.setSelectedResultRank(position+1);// rank starts at 1
        // The total is this section's adapter count, not the number of results across all types.
        e.setTotalResults(adapter.getCount());
        EventTracker.getInstance().recordEvent(e);
    }
}
