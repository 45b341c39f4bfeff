/*
 * Caches one TrackApiImpl per factory; once it exists, the client argument of later calls is
 * ignored.
 */
package com.talmera.androidsdk.toolbox.core.track;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.ApiFactory;

/**
 * Lazily builds one TrackApiImpl and reuses it.
 */
public class TrackApiFactory implements ApiFactory<TrackApi> {

    private TrackApiImpl api;

    @Override
    public synchronized TrackApi create(ApiRegistry client) {
        if (api == null) {
            api = new TrackApiImpl(client);
        }
        return api;
    }
}
