/*
 * Lazily builds one PlaybackApiImpl for each factory object under a lock, so create and getApi
 * return the same instance. The registry given to later calls is ignored.
 */
package com.talmera.androidsdk.toolbox.core.playback;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;

public class PlaybackApiFactory implements ApiFactory<PlaybackApi> {
    private PlaybackApiImpl instance;

    @Override
    public PlaybackApi create(ApiRegistry registry) {
        return getApi(registry);
    }

    public synchronized PlaybackApi getApi(final ApiRegistry registry) {
        if (instance == null) {
            instance = new PlaybackApiImpl(registry);
        }

        return instance;
    }
}
