/*
 * Pairs ArtistApi with a factory; each getApiFactory call makes a new ArtistApiFactory, hence a
 * separate cached ArtistApiImpl.
 */
package com.talmera.androidsdk.toolbox.core.artist;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class ArtistApiProvider implements ApiConfig<ArtistApi> {

    @Override
    public Class<ArtistApi> getApiClass() {
        return ArtistApi.class;
    }

    @Override
    public ApiFactory<ArtistApi> getApiFactory() {
        return new ArtistApiFactory();
    }

}
