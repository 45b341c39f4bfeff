/*
 * Lazily creates one GenreApiImpl and returns that same instance on every later call, whatever
 * registry is passed then.
 */
package com.talmera.androidsdk.toolbox.core.genre;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

public class GenreApiFactory implements ApiFactory {

    private GenreApiImpl api;

    public GenreApiFactory() { }

    @Override
    public Api create(ApiRegistry config) {
        return getOrCreateApi(config);
    }

    /**
     * Synchronized so that concurrent first calls cannot each build an instance; the registry from
     * the first call is the one kept.
     */
    public synchronized GenreApi getOrCreateApi(final ApiRegistry config) {
        if (api == null) {
            api = new GenreApiImpl(config);
        }
        return api;
    }
}
