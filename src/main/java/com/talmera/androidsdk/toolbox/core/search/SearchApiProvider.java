package com.talmera.androidsdk.toolbox.core.search;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

/**
 * Registers the search API by pairing SearchApi with a new SearchApiFactory each time a factory is
 * asked for.
 */
public class SearchApiProvider implements ApiConfig<SearchApi> {

    @Override
    public Class<SearchApi> getApiClass() {
        return SearchApi.class;
    }

    @Override
    public ApiFactory<SearchApi> getApiFactory() {
        return new SearchApiFactory();
    }
}
