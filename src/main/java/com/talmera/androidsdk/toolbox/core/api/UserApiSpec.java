/*
 * Links the UserApi interface to the factory that builds its implementation, giving a new factory
 * on each call.
 */
package com.talmera.androidsdk.toolbox.core.api;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class UserApiSpec implements ApiConfig<UserApi> {

    @Override
    public Class<UserApi> getApiClass() {
        return UserApi.class;
    }

    @Override
    public ApiFactory<UserApi> getApiFactory() {
        return new UserApiFactory();
    }

}
