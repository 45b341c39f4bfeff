/*
 * Lazily builds one ArtistApiImpl per factory, under the factory's lock, for both create and
 * getApi.
 */
package com.talmera.androidsdk.toolbox.core.artist;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

public class ArtistApiFactory implements ApiFactory {

    private ArtistApiImpl api;

    @Override
    public Api create(ApiRegistry client) {
        return getApi(client);
    }

    public synchronized ArtistApi getApi(ApiRegistry client) {
        // Later calls reuse it and ignore their client argument.
        if (api == null) {
            api = new ArtistApiImpl(client);
        }
        return api;
    }

}
