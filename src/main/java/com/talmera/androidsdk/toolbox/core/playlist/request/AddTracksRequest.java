/*
 * Builds a RoboSpice request that adds tracks to a playlist: it sends one playlist id and a list
 * of track ids to the route given at construction and parses the reply as BaseData.
 * loadDataFromNetwork hands off to addTracks, which gets an HTTP client from the registry's
 * HttpClientFactory, fills RequestParams, runs the call through HttpRequestExecutor and turns the
 * reply into the result type with Gson. Retries are switched off in the constructor.
 */
package com.talmera.androidsdk.toolbox.core.playlist.request;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.http.HttpClientApi;
import com.talmera.androidsdk.toolbox.core.http.HttpClientDecorator;
import com.talmera.androidsdk.toolbox.core.http.HttpClientFactory;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;

public class AddTracksRequest extends SpiceRequest {

    /**
     * The route is chosen by the caller rather than fixed here, so the same class can send these
     * params to any route.
     */
    private final ApiRoute sdk;
    private final ApiRegistry registry;
    private final String playlistId;
    private final ArrayList<String> trackIds;

    public AddTracksRequest(ApiRoute sdk, ApiRegistry registry, ArrayList<String> trackIds, String playlistId) {
        super(BaseData.class);
        this.sdk = sdk;
        this.registry = registry;
        this.playlistId = playlistId;
        this.trackIds = trackIds;
        setRetryPolicy(new NoRetryPolicy());
    }

    @Override
    public Object loadDataFromNetwork() {
        return addTracks();
    }

    public BaseData addTracks() {
        HttpClientFactory httpClientFactory = registry.getApi(HttpClientFactory.class);
        HttpClientApi httpBaseApi = registry.getApi(HttpClientApi.class);
        // The client is built from the factory with HttpClientApi as its only decorator, unlike
        // the other playlist requests, which call HttpRequestExecutor.createHttpClient.
        HttpClient client = httpClientFactory.createClient(new HttpClientDecorator[]{httpBaseApi});

        RequestParams params = new RequestParams();
        params.addParam(":id", playlistId);
        // The list goes to RequestParams as it is; unlike UpdatePlaylistRequest, an empty list is
        // not replaced with an empty string.
        params.addParams("track_ids", trackIds);

        String response = HttpRequestExecutor.executeRequest(sdk, params, client);
        // getResultType is BaseData.class from the constructor, so the cast always matches; Gson
        // returns null for a null reply string.
        return (BaseData) new com.google.gson.Gson().fromJson(response, getResultType());
    }
}
