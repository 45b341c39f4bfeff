/*
 * Pairs FollowApi with FollowApiFactory; each getApiFactory call returns a fresh factory, so its
 * cached FollowApiImpl is held per factory.
 */
package com.talmera.androidsdk.toolbox.core.follow;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class FollowApiSpec implements ApiConfig<FollowApi> {

    @Override
    public Class<FollowApi> getApiClass() {
        return FollowApi.class;
    }

    @Override
    public ApiFactory<FollowApi> getApiFactory() {
        return new FollowApiFactory();
    }

}
