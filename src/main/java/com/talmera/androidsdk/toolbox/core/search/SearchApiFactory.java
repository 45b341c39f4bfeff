/*
 * Supplies SearchApi objects to the registry, creating SearchApiImpl on first request and
 * returning that same object afterwards.
 */
package com.talmera.androidsdk.toolbox.core.search;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.ApiFactory;

public class SearchApiFactory implements ApiFactory<SearchApi> {

    private SearchApiImpl api;

    @Override
    public SearchApi create(ApiRegistry apiRegistry) {
        return getApi(apiRegistry);
    }

    public synchronized SearchApi getApi(ApiRegistry apiRegistry) {
        // The first registry passed in is the one kept, and later arguments are ignored.
        if (api == null) {
            api = new SearchApiImpl(apiRegistry);
        }

        return api;
    }

}
