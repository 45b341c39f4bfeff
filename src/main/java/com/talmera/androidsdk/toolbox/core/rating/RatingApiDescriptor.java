/*
 * Registers RatingApi with the API configuration by pairing the interface class with a new
 * RatingApiFactory.
 */
package com.talmera.androidsdk.toolbox.core.rating;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class RatingApiDescriptor implements ApiConfig<RatingApi> {
    @Override
    public Class<RatingApi> getApiClass() {
        return RatingApi.class;
    }

    @Override
    public ApiFactory<RatingApi> getApiFactory() {
        return new RatingApiFactory();
    }
}
