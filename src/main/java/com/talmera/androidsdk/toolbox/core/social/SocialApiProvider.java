/*
 * Registers the social API by naming SocialApi as the class to look up and supplying the factory
 * that builds it.
 */
package com.talmera.androidsdk.toolbox.core.social;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class SocialApiProvider implements ApiConfig<SocialApi> {

    @Override
    public Class<SocialApi> getApiClass() {
        return SocialApi.class;
    }

    @Override
    public ApiFactory<SocialApi> getApiFactory() {
        // Creates a new factory on each call, so each factory caches its own SocialApiImpl.
        return new SocialApiFactory();
    }
}
