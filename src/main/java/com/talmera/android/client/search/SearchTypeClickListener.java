/*
 * Opens the full list for one search type. It is bound to a section's view-all button and
 * subtitle, and a tap asks the parent SearchFragment to searchByType with the type given at
 * construction.
 */
package com.talmera.android.client.search;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParamEnumDict.SearchType;

class SearchTypeClickListener implements View.OnClickListener {
    final SearchType searchType;
    final AggregatedSearchFragment fragment;

    public SearchTypeClickListener(AggregatedSearchFragment fragment, SearchType type) {
        this.fragment = fragment;
        this.searchType = type;
    }

    @Override
    public void onClick(View v) {
        AppLog.log(false, fragment.logTag, "OnExplicitItemClick - onClick: "+ searchType);
        ((SearchFragment)(fragment.getParentFragment())).searchByType(searchType);
    }
}
