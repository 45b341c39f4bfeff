/*
 * Builds one ActivityApiImpl on first use and returns that same instance on every later call,
 * ignoring the client passed to later calls; synchronization keeps concurrent first calls from
 * building two.
 */
package com.talmera.androidsdk.toolbox.core.activity;

import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

/**
 * This class creates and caches the Activity Api
 *
 */
public class ActivityApiCache implements ApiFactory<ActivityApi> {

    private ActivityApiImpl api;

    @Override
    public ActivityApi create(final ApiRegistry client) {
        return getOrCreateApi(client);
    }

    public synchronized ActivityApi getOrCreateApi(final ApiRegistry client) {
        if (api == null) {
            api = new ActivityApiImpl(client);
        }
        return api;
    }
}
