/*
 * Fetches one playlist: it sends the caller's params to the caller's route through a client from
 * HttpRequestExecutor and parses the reply as SinglePlaylistResponse. Retries are turned off.
 */
package com.talmera.androidsdk.toolbox.core.playlist.request;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.google.gson.Gson;

import org.apache.http.client.HttpClient;

public class PlaylistFetchRequest extends com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest {
    private final ApiRoute sdk;
    private final ApiRegistry registry;
    /**
     * The params are prepared by the caller; this class does not add the playlist id or anything
     * else.
     */
    private final RequestParams params;

    public PlaylistFetchRequest(ApiRoute sdk, ApiRegistry registry, RequestParams params) {
        super(SinglePlaylistResponse.class);
        this.sdk = sdk;
        this.registry = registry;
        this.params = params;
        setRetryPolicy(new NoRetryPolicy());
    }

    @Override
    public Object loadDataFromNetwork() {
        return fetchPlaylist();
    }

    /**
     * Builds a new client for each call, then deserializes with getResultType, which is
     * SinglePlaylistResponse.class from the constructor, so the cast holds.
     */
    public SinglePlaylistResponse fetchPlaylist() {
        HttpClient client = HttpRequestExecutor.createHttpClient(registry);
        String playlist = HttpRequestExecutor.executeRequest(sdk, params, client);
        final SinglePlaylistResponse response = (SinglePlaylistResponse) new Gson().fromJson(playlist, getResultType());
        return response;
    }
}
