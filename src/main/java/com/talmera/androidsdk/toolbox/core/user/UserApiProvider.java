package com.talmera.androidsdk.toolbox.core.user;

/**
 * Pairs the UserApi interface with a new UserApiFactory on each getApiFactory call, so each
 * factory keeps its own instance.
 */
public class UserApiProvider implements com.talmera.androidsdk.b.a.ApiConfig<UserApi> {

    @Override
    public Class<UserApi> getApiClass() {
        return UserApi.class;
    }

    @Override
    public com.talmera.androidsdk.b.a.ApiFactory<UserApi> getApiFactory() {
        return new UserApiFactory();
    }
}
