/*
 * Pairs the PlaybackApi interface with its factory. Each getApiFactory call returns a new
 * PlaybackApiFactory with its own cached instance.
 */
package com.talmera.androidsdk.toolbox.core.playback;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class PlaybackApiProvider implements ApiConfig<PlaybackApi>{

    @Override
    public Class<PlaybackApi> getApiClass() {
        return PlaybackApi.class;
    }

    @Override
    public ApiFactory<PlaybackApi> getApiFactory() {
        return new PlaybackApiFactory();
    }
}
