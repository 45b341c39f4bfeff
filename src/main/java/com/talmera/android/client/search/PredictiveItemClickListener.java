/*
 * Handles a tap on a predictive suggestion. It opens the result through the parent SearchFragment,
 * passes its display text to filterHistory, then records a SEARCH_RESULT_SELECT analytics event
 * for the PREDICTIVE target.
 */
package com.talmera.android.client.search;

import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.SearchResult;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.SearchEvent;

class PredictiveItemClickListener implements AdapterView.OnItemClickListener {
    private final PredictiveSearchFragment fragment;

    PredictiveItemClickListener(PredictiveSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.log(false, fragment.logTag, "predictiveSearchResultList - onItemClick: " + position);
        // The item comes from the list's adapter, while the rank and total below come from the
        // fragment's results list.
        final SearchResult item = (SearchResult) fragment.listView.getAdapter().getItem(position);
        SearchFragment searchFragment = (SearchFragment)fragment.getParentFragment();
        searchFragment.openSearchResult(item);
        searchFragment.filterHistory(item.getDisplay());
        SearchEvent e = new SearchEvent(Event.EventType.SEARCH_RESULT_SELECT, Event.TargetType.PREDICTIVE, fragment.query, null);
        e.setSelectedResultType(Event.targetTypeForId(item.getResultType()));
        e.setSelectedResultId(item.getId());
        // indexOf finds the first element equal to the item. For the third of five suggestions it
        // gives 2, which is recorded as rank 3 with a total of 5; an item absent from results
        // gives rank 0.
        e.setSelectedResultRank(fragment.results.indexOf(item)+1); // rank starts at 1
        e.setTotalResults(fragment.results.size());
        EventTracker.getInstance().recordEvent(e);
    }
}
