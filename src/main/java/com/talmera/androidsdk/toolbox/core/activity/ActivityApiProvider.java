package com.talmera.androidsdk.toolbox.core.activity;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

/**
 * This ApiConfig supplies the Activity Api class and its factory
 *
 */
public class ActivityApiProvider implements ApiConfig<ActivityApi> {

    @Override
    public Class<ActivityApi> getApiClass() {
        return ActivityApi.class;
    }

    @Override
    public ApiFactory<ActivityApi> getApiFactory() {
        // A new cache object is returned on each call, so the Api instance is shared only among
        // callers of that same factory.
        return new ActivityApiCache();
    }
}
