/*
 * Binds the GenreApi interface to its factory for registry lookup; each getApiFactory call returns
 * a new GenreApiFactory, so the cached instance lives per factory object.
 */
package com.talmera.androidsdk.toolbox.core.genre;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class GenreApiProvider implements ApiConfig<GenreApi> {
    @Override
    public Class<GenreApi> getApiClass() {
        return GenreApi.class;
    }

    @Override
    public ApiFactory<GenreApi> getApiFactory() {
        return new GenreApiFactory();
    }
}
