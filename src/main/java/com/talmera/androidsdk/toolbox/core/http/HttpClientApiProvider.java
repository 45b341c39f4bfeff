/*
 * Registers HttpClientApi against its factory; getApiFactory returns a fresh HttpClientApiFactory
 * on each call.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class HttpClientApiProvider implements ApiConfig<HttpClientApi> {
    @Override
    public Class<HttpClientApi> getApiClass() {
        return HttpClientApi.class;
    }

    @Override
    public ApiFactory<HttpClientApi> getApiFactory() {
        return new HttpClientApiFactory();
    }

}
