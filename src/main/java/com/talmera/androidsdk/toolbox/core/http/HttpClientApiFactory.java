/*
 * Builds an HttpClientApiImpl from the global DaisyConfig returned by DaisyServiceModule and
 * ignores the registry passed in. Each call makes a new instance, unlike the cached genre factory.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.toolbox.core.DaisyConfig;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;

public class HttpClientApiFactory implements ApiFactory {

    @Override
    public Api create(ApiRegistry config) {
        return createHttpClientApi(config);
    }

    public HttpClientApi createHttpClientApi(ApiRegistry config) {
        final DaisyConfig session = DaisyServiceModule.getConfig();
        return new HttpClientApiImpl(session);
    }
}
