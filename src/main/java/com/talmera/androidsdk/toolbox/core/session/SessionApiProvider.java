package com.talmera.androidsdk.toolbox.core.session;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

/**
 * Registers the session API by pairing SessionApi with a new SessionApiFactory on each
 * getApiFactory call.
 */
public class SessionApiProvider implements ApiConfig<SessionApi> {

    @Override
    public Class<SessionApi> getApiClass() {
        return SessionApi.class;
    }

    @Override
    public ApiFactory<SessionApi> getApiFactory() {
        return new SessionApiFactory();
    }
}
