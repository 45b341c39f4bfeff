/*
 * Passes a federated search response to the aggregated results page.
 */
package com.talmera.android.client.search;

import com.talmera.androidsdk.model.FederatedSearchResultSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Gives a search's results by type to the page made for them, while that page is still shown.
 */
class FederatedResultsListener extends RetryingRequestListener<FederatedSearchResultSingleResponse> {
    private final AggregatedSearchFragment page;

    FederatedResultsListener(AggregatedSearchFragment page) {
        this.page = page;
    }

    @Override
    public void onRequestSuccess(FederatedSearchResultSingleResponse response) {
        // A reply that arrives after the page was removed is dropped instead of updating a
        // detached page. Failures are left to the base listener.
        if (page.isAdded()) {
            page.updateResults(response.getData());
        }
    }
}
