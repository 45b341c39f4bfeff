/*
 * Creates a single DaisyCoreApiImpl on first request and returns it afterwards.
 */
package com.talmera.androidsdk.toolbox.core.spice;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

public class DaisyCoreApiFactory implements ApiFactory<DaisyCoreApi> {
    private DaisyCoreApiImpl api;

    @Override
    public DaisyCoreApi create(ApiRegistry config) {
        return getApi(config);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. The config from that first
     * call is the one kept.
     */
    public synchronized DaisyCoreApi getApi(ApiRegistry config) {
        if (api == null) {
            api = new DaisyCoreApiImpl(config);
        }
        return api;
    }
}
