package com.talmera.androidsdk.toolbox.core.userapi;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

/**
 * Creates a {@link com.talmera.androidsdk.toolbox.core.userapi.UserApiImpl}
 * object.
 */

public class UserApiFactory implements ApiFactory {

    /**
     * Set on the first call to getOrCreateApi and kept for every later call on this factory.
     */
    private UserApiImpl api;

    /**
     * create the UserApiImpl object
     * @param registry ApiRegistry
     * @return the UserApi
     */
    @Override
    public Api create(final ApiRegistry registry) {
        return getOrCreateApi(registry);
    }

    /**
     * get or create a new UserApiImpl object
     * @param registry ApiRegistry
     * @return   UserApi
     */
    public synchronized UserApi getOrCreateApi(final ApiRegistry registry) {
        // The registry is used only when the instance is first built; later registries are
        // ignored.
        if (api == null) {
            api = new UserApiImpl(registry);
        }
        return api;
    }
}
