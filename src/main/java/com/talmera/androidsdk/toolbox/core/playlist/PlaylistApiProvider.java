/*
 * Pairs the PlaylistApi interface with its factory. Every getApiFactory call returns a new
 * PlaylistApiFactory, so caching is per factory.
 */
package com.talmera.androidsdk.toolbox.core.playlist;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class PlaylistApiProvider implements ApiConfig<PlaylistApi>{

    @Override
    public Class<PlaylistApi> getApiClass() {
        return PlaylistApi.class;
    }

    @Override
    public ApiFactory<PlaylistApi> getApiFactory() {
        return new PlaylistApiFactory();
    }
}
