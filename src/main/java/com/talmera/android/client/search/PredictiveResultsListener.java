/*
 * Handles a predictive search reply, tied to the text it was requested for.
 */
package com.talmera.android.client.search;

import com.talmera.androidsdk.model.SearchResult;
import com.talmera.androidsdk.model.SearchResultCollectionResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;

/**
 * Shows the predictive results for a typed text, unless the field has changed since.
 */
class PredictiveResultsListener extends RetryingRequestListener<SearchResultCollectionResponse> {
    private final SearchFragment fragment;
    private final String text;

    PredictiveResultsListener(SearchFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onRequestSuccess(SearchResultCollectionResponse response) {
        // Compares the captured text with the field's current typedText. A reply for "blu" that
        // arrives after "blue" was typed is dropped, so a late reply never overwrites a newer one.
        // A null data list is ignored as well.
        if (fragment.isAdded() && text.equals(fragment.typedText) && response.getData() != null) {
            // The results are copied into a new list before they are handed to the predictive
            // page.
            fragment.predictiveFragment.updateResults(new ArrayList<SearchResult>(response.getData()));
        }
    }
}
