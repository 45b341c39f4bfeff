/*
 * Fetches a fresh Account for the logged-in user by sending the stored refresh token to the given
 * route. The RoboSpice entry point loadDataFromNetwork() calls refreshAccount(), which builds an
 * HTTP client from the config, posts the parameters from buildRefreshParams(), and parses the
 * reply with Gson as a RefreshTokenResponse, returning only its data.
 */
package com.talmera.androidsdk.toolbox.core.auth;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.models.login.RefreshTokenResponse;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;
import com.google.gson.Gson;

import org.apache.http.client.HttpClient;

/**
 * A blocking request which grabs a new Account entity for the logged in user.
 */
public class RefreshAccountRequest extends GoogleHttpClientSpiceRequest {
    private final ApiRoute endpoint;
    private final ApiRegistry config;
    private final boolean debugLogging;

    @Override
    public Object loadDataFromNetwork() {
        return refreshAccount();
    }

    /**
     * Account.class is the result type reported to RoboSpice, matching what refreshAccount()
     * returns.
     */
    public RefreshAccountRequest(ApiRoute endpoint, ApiRegistry config, boolean debugLogging) {
        super(Account.class);
        this.endpoint = endpoint;
        this.config = config;
        this.debugLogging = debugLogging;
    }

    /**
     * Blocks the calling thread for the whole HTTP round trip, so call it off the main thread or
     * through loadDataFromNetwork().
     */
    public Account refreshAccount() {
        if(debugLogging) {
            PreferencesStore.setDaisyAccessToken("");
        }

        HttpClient client = HttpRequestExecutor.createHttpClient(config);
        RequestParams requestParams = buildRefreshParams();
        String response = HttpRequestExecutor.executeRequest(endpoint, requestParams, client);

        Gson gson = new Gson();
        Account data = gson.fromJson(response, RefreshTokenResponse.class).getData();

        return data;
    }

    /**
     * Reads the refresh token from PreferencesStore on each call, so the latest stored token is
     * sent.
     */
    private RequestParams buildRefreshParams() {
        String currentRefreshToken = PreferencesStore.getDaisyRefreshToken();
        RequestParams params = new RequestParams();
        params.addParam("refresh_token", currentRefreshToken);

        return params;
    }
}
