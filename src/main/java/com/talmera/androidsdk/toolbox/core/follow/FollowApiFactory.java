/*
 * Supplies FollowApi by creating FollowApiImpl on the first request and returning that cached
 * instance afterwards.
 */
package com.talmera.androidsdk.toolbox.core.follow;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;

public class FollowApiFactory implements ApiFactory {

    private FollowApiImpl followApi;

    @Override
    public Api create(final ApiRegistry client) {
        return getApi(client);
    }

    /**
     * Synchronized lazy initialization gives one instance per factory, bound to the first registry
     * passed; later arguments are ignored.
     */
    public synchronized FollowApi getApi(final ApiRegistry client) {
        if (followApi == null) {
            followApi = new FollowApiImpl(client);
        }
        return followApi;
    }
}
