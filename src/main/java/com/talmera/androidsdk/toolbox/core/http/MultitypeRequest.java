/*
 * Loads a MultitypeResponse. It builds a client from the registry config, runs the endpoint with
 * the request params through HttpRequestExecutor, then parses the JSON with Gson. Values of type
 * MultiType are handed to MultitypeDeserializer, and only a response whose code is "OK" is
 * returned.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.MultitypeDeserializer;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.apache.http.client.HttpClient;

public class MultitypeRequest extends ApiRequest<MultitypeResponse> {
    public MultitypeRequest(Class type, ApiRoute endpoint, ApiRegistry registry, RequestParams params) {
        super(type, endpoint, registry, params);
    }

    @Override
    public MultitypeResponse loadDataFromNetwork() {
        // All the work is done by fetchMultitypeResponse, so callers can also invoke that method
        // directly.
        MultitypeResponse multitypeResponse = fetchMultitypeResponse();
        return multitypeResponse;
    }

    public MultitypeResponse fetchMultitypeResponse(){
        //make HTTP request
        HttpClient client = HttpRequestExecutor.createHttpClient(config);
        // The raw response body comes back as a string and is parsed only after the call returns.
        String responseStr= HttpRequestExecutor.executeRequest(endpoint, params, client);

        //parse json
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Registering the adapter makes Gson build each MultiType value with MultitypeDeserializer
        // instead of by reflection.
        gsonBuilder.registerTypeAdapter(MultiType.class, new MultitypeDeserializer());
        Gson gson = gsonBuilder.create();

        MultitypeResponse multiTypeResponse = gson.fromJson(responseStr, MultitypeResponse.class);
        // The check is exact and case-sensitive: "ok" or "ERROR" both raise a RuntimeException
        // that carries the received code.
        if (!multiTypeResponse.getCode().equals("OK")){
            throw new RuntimeException("Code response was not OK. Error occurred during API call: " + multiTypeResponse.getCode());
        }

        return multiTypeResponse;
    }
}
