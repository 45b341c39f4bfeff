/*
 * Carries the page and its type through the request, so the answer fills the right page with the
 * server's total, which the page uses for further pages.
 */
package com.talmera.android.client.search;

import com.talmera.androidsdk.model.SearchResultCollectionResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParamEnumDict.SearchType;

/**
 * Gives the first page of all the results of one type, with their total, to the page made for
 * them, while that page is still shown.
 */
class TypeResultsListener extends RetryingRequestListener<SearchResultCollectionResponse> {
    private final SearchMetadataFragment page;
    private final SearchType type;

    TypeResultsListener(SearchMetadataFragment page, SearchType type) {
        this.page = page;
        this.type = type;
    }

    @Override
    public void onRequestSuccess(SearchResultCollectionResponse response) {
        // Nothing happens if the user has already left the page, or if the answer has no data;
        // info's total is then read for the page count.
        if (page.isAdded() && response.getData() != null) {
            page.updateResults(response.getData(), type, response.getInfo().getTotal());
        }
    }
}
