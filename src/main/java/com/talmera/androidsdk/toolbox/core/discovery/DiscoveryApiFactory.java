/*
 * Supplies DiscoveryApi objects to the registry, building the implementation lazily on first
 * request and handing back that same object afterwards.
 */
package com.talmera.androidsdk.toolbox.core.discovery;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.ApiFactory;

public class DiscoveryApiFactory implements ApiFactory<DiscoveryApi> {

    private DiscoveryApiImpl api;

    @Override
    public DiscoveryApi create(ApiRegistry apiRegistry) {
        return getApi(apiRegistry);
    }

    public synchronized DiscoveryApi getApi(ApiRegistry apiRegistry) {
        // Only the first registry passed in is kept, and later calls ignore their argument.
        if (api == null) {
            api = new DiscoveryApiImpl(apiRegistry);
        }

        return api;

    }

}
