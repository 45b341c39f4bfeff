package com.talmera.androidsdk.toolbox.core.userapi;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

/**
 * Provides the {@link UserApiFactory} as well as the {@link Class}
 * object of {@link UserApi}.
 */

public class UserApiProvider implements ApiConfig<UserApi> {

    /**
     * Pairs the UserApi interface with the factory that builds its implementation.
     */
    @Override
    public Class<UserApi> getApiClass() {
        return UserApi.class;
    }

    @Override
    public ApiFactory<UserApi> getApiFactory() {
        // A new factory is made on every call, and each factory holds its own cached instance.
        return new UserApiFactory();
    }
}
