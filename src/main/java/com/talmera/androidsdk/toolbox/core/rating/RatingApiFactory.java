/*
 * Supplies RatingApi as one lazily created RatingApiImpl per factory. provide is synchronized, so
 * concurrent first calls still create only one instance. The registry from the first call is kept,
 * and registries passed later are ignored.
 */
package com.talmera.androidsdk.toolbox.core.rating;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

public class RatingApiFactory implements ApiFactory {
    private RatingApiImpl instance = null;

    @Override
    public Api create(ApiRegistry registry) {
        return provide(registry);
    }

    public synchronized RatingApi provide(ApiRegistry registry) {
        if (instance == null) {
            instance = new RatingApiImpl(registry);
        }

        return instance;
    }
}
