/*
 * Loads a RecommendationsResponse by building a client from the registry config and executing the
 * endpoint with the params through HttpRequestExecutor. The JSON is parsed with Gson, with each
 * Recommendation built by RecommendationDeserializer. A code other than "OK" is turned into a
 * RuntimeException.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.Recommendation;
import com.talmera.androidsdk.model.RecommendationDeserializer;
import com.talmera.androidsdk.model.RecommendationsResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.apache.http.client.HttpClient;

public class RecommendationsRequest extends ApiRequest<RecommendationsResponse> {

    /**
     * The argument named config is passed up as the registry, and the superclass field config is
     * later used to build the client.
     */
    public RecommendationsRequest(Class type, ApiRoute endpoint, ApiRegistry config, RequestParams params) {
        super(type, endpoint, config, params);
    }


    @Override
    public RecommendationsResponse loadDataFromNetwork() {
        // Simply returns the result of fetchRecommendations, which does the network call and the
        // parsing.
        RecommendationsResponse recommendations = fetchRecommendations();
        return recommendations;
    }

    public RecommendationsResponse fetchRecommendations(){
        //make HTTP request
        HttpClient client = HttpRequestExecutor.createHttpClient(config);
        // The endpoint and params come from the superclass fields set in the constructor.
        String responseStr= HttpRequestExecutor.executeRequest(endpoint, params, client);

        //parse json
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Without this adapter, Gson would fill Recommendation objects by reflection instead of
        // through RecommendationDeserializer.
        gsonBuilder.registerTypeAdapter(Recommendation.class, new RecommendationDeserializer());
        Gson gson = gsonBuilder.create();

        RecommendationsResponse recommendationsResponse = gson.fromJson(responseStr, RecommendationsResponse.class);
        // Only the exact string "OK" passes. For example, a code of "FAILED" throws a
        // RuntimeException whose message ends with "FAILED".
        if (!recommendationsResponse.getCode().equals("OK")){
            throw new RuntimeException("Code response was not OK. Error occurred during API call: " + recommendationsResponse.getCode());
        }
        return recommendationsResponse;
    }
}
