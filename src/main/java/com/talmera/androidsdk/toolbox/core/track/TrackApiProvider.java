/*
 * getApiClass gives the lookup key, and getApiFactory gives a new TrackApiFactory on each call.
 */
package com.talmera.androidsdk.toolbox.core.track;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

/**
 * Registers TrackApi by pairing its interface class with its factory.
 */
public class TrackApiProvider implements ApiConfig<TrackApi> {

    @Override
    public Class<TrackApi> getApiClass() {
        return TrackApi.class;
    }

    @Override
    public ApiFactory<TrackApi> getApiFactory() {
        // Each new factory caches its own TrackApiImpl, so reuse holds only within one returned
        // factory.
        return new TrackApiFactory();
    }
}
