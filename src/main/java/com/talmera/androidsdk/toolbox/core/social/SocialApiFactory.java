/*
 * Hands the registry one SocialApiImpl per factory, created on the first request.
 */
package com.talmera.androidsdk.toolbox.core.social;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

public class SocialApiFactory implements ApiFactory {

    private SocialApiImpl instance;

    @Override
    public Api create(ApiRegistry client) {
        return createSocialApi(client);
    }

    /**
     * The first call's client is kept; later calls return the same instance and ignore their
     * argument.
     */
    public SocialApi createSocialApi(ApiRegistry client) {
        if (instance == null) {
            instance = new SocialApiImpl(client);
        }
        return instance;
    }
}
