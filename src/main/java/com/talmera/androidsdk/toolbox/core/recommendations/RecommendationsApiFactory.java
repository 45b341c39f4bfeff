/*
 * Creates a RecommendationsApiImpl on first use and returns that same instance on every later call
 * to this factory object.
 */
package com.talmera.androidsdk.toolbox.core.recommendations;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;

/**
 * Creates a RecommendationsApiImpl
 */
public class RecommendationsApiFactory implements ApiFactory {

    private RecommendationsApiImpl cachedApi;

    @Override
    public Api create(ApiRegistry client) {
        return getOrCreate(client);
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances; once an instance
     * exists, the client passed on later calls is ignored.
     */
    public synchronized RecommendationsApi getOrCreate(ApiRegistry client) {
        if (cachedApi == null) {
            cachedApi = new RecommendationsApiImpl(client);
        }
        return cachedApi;
    }

}
