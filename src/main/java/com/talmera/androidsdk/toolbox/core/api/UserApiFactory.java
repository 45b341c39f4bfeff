/*
 * Creates UserApiClient on demand and caches it for later calls, so one client serves every
 * caller.
 */
package com.talmera.androidsdk.toolbox.core.api;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

public class UserApiFactory implements ApiFactory {

    private UserApiClient cachedApi;

    @Override
    public Api create(ApiRegistry provider) {
        return getOrCreateApi(provider);
    }

    // The client is created once and reused afterwards
    public synchronized UserApi getOrCreateApi(ApiRegistry provider) {
        // The provider is kept only from the first call; any provider passed on a later call is
        // ignored.
        if (cachedApi == null) {
            cachedApi = new UserApiClient(provider);
        }
        return cachedApi;
    }
}
