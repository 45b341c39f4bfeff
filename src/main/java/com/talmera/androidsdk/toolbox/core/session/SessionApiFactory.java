/*
 * Supplies SessionApi objects to the registry, building SessionApiImpl lazily once per factory and
 * reusing it afterwards.
 */
package com.talmera.androidsdk.toolbox.core.session;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.ApiFactory;

public class SessionApiFactory implements ApiFactory<SessionApi> {

    private SessionApiImpl api;

    @Override
    public SessionApi create(ApiRegistry apiRegistry) {
        return getApi(apiRegistry);
    }

    public synchronized SessionApi getApi(ApiRegistry apiRegistry) {
        if (api == null) {
            // Only the first registry passed in is stored; later calls return the existing object.
            api = new SessionApiImpl(apiRegistry);
        }

        return api;
    }

}
