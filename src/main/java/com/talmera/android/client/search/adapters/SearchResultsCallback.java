package com.talmera.android.client.search.adapters;

import android.util.Log;

import com.talmera.androidsdk.model.SearchResult;
import com.talmera.androidsdk.model.SearchResultCollectionResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

/**
 * Receives one page of search results and hands it to the adapter.
 */
public class SearchResultsCallback extends RetryingRequestListener {

    final SearchResultsAdapter adapter;

    protected SearchResultsCallback(SearchResultsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRequestSuccess(Object response) {
        handleResponse((SearchResultCollectionResponse) response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        // Clears the in-progress flag so a later scroll can request again.
        adapter.setAppending(false);
        Log.e(SearchResultsAdapter.TAG, "Failure loading search results", requestError);
    }

    public void handleResponse(SearchResultCollectionResponse newResponse) {
        // A non-"OK" code is reported as a failure, and the data below is not applied. getCode
        // must not be null.
        if (!newResponse.getCode().equals("OK")) {
            onRequestFailure(new com.octo.android.robospice.persistence.exception.SpiceException(newResponse.getCode()));
            return;
        }

        adapter.setAppending(false);
        // getInfo must not be null, as the total is read from it on every response.
        adapter.setTotalCount(newResponse.getInfo().getTotal());
        // Do we have any data?
        if (newResponse.getData() == null) {
            // We did not receive any data in the response, so we should probably not keep on appending
            adapter.setKeepOnAppending(false);
        } else if (newResponse.getData().size()>0){
            // Append the new page and advance the offset
            List<SearchResult> searchResults = newResponse.getData();

            // Must advance before onItemsLoaded so the next offset already counts this page.
            adapter.loadedCount+=searchResults.size();
            adapter.onItemsLoaded(searchResults);
            adapter.notifyDataSetChanged();
        }
        else {
            // An empty page stops appending, so no further request is made with an unchanged
            // offset.
            adapter.setKeepOnAppending(false);
        }
    }
}
