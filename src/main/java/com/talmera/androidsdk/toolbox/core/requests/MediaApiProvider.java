/*
 * Registers the MediaApi interface as the key and returns a new MediaApiFactory on each
 * getApiFactory call, and each factory caches its own instance.
 */
package com.talmera.androidsdk.toolbox.core.requests;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class MediaApiProvider implements ApiConfig<MediaApi> {

    @Override
    public Class<MediaApi> getApiClass() {
        return MediaApi.class;
    }

    @Override
    public ApiFactory<MediaApi> getApiFactory() {
        return new MediaApiFactory();
    }

}
