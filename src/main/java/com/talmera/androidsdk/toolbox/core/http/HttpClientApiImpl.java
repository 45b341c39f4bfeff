/*
 * Wraps a given HttpClient in a BearerAuthHttpClient that carries the app token from the session
 * config. The two decorate forms differ only in passing authOptional.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.toolbox.core.DaisyConfig;

import org.apache.http.client.HttpClient;

public class HttpClientApiImpl implements HttpClientApi {

    private final DaisyConfig session;

    public HttpClientApiImpl(final DaisyConfig session) {
        this.session = session;
    }

    @Override
    public HttpClient decorate(HttpClient httpClient) {
        // The token is read on each decorate call, not at construction.
        final String accessKeyToken = session.getAppToken();
        BearerAuthHttpClient bearerAuthHttpClient = new BearerAuthHttpClient(httpClient, accessKeyToken);
        return bearerAuthHttpClient;
    }

    /**
     * Decorate httpclient with accessKeyToken
     * @param httpClient httpclient to be decorated
     */
    @Override
    public HttpClient decorate(HttpClient httpClient, boolean authOptional) {
        // Identical to the one-argument form except that authOptional is handed to
        // BearerAuthHttpClient.
        final String accessKeyToken = session.getAppToken();
        BearerAuthHttpClient bearerAuthHttpClient = new BearerAuthHttpClient(httpClient, accessKeyToken, authOptional);
        return bearerAuthHttpClient;

    }
}
