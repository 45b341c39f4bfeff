/*
 * Lazily builds one PlaylistRequests object for each factory under a lock and returns it as the
 * PlaylistApi from both create and getApi. Registry arguments on later calls are ignored.
 */
package com.talmera.androidsdk.toolbox.core.playlist;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;

public class PlaylistApiFactory implements ApiFactory<PlaylistApi> {

    private PlaylistRequests instance;

    @Override
    public PlaylistApi create(ApiRegistry registry) {
        return getApi(registry);
    }

    public synchronized PlaylistApi getApi(final ApiRegistry registry) {
        if (instance == null) {
            instance = new PlaylistRequests(registry);
        }

        return instance;
    }
}
