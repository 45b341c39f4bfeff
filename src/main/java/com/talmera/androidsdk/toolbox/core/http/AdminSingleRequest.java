/*
 * Loads a single admin record. It runs the route through HttpRequestExecutor and parses the JSON
 * with a Gson instance that uses AdminDeserializer for Admin objects. It rejects any response
 * whose code is not OK.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.Admin;
import com.talmera.androidsdk.model.AdminDeserializer;
import com.talmera.androidsdk.model.AdminSingleResponse;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;

import org.apache.http.client.HttpClient;

public class AdminSingleRequest extends ApiRequest {
    public AdminSingleRequest(Class type, ApiRoute route, ApiRegistry config, RequestParams params) {
        super(type, route, config, params);
    }

    /**
     * Replaces the parent's generic Gson parsing so that the custom Admin deserializer applies.
     */
    @Override
    public Object loadDataFromNetwork() {
        return fetchAdminSingle();
    }

    public AdminSingleResponse fetchAdminSingle() {
        	HttpClient httpClient = HttpRequestExecutor.createHttpClient(config);
            String results = HttpRequestExecutor.executeRequest(endpoint, params, httpClient);

            // A fresh Gson with the adapter registered is built on every call.
            AdminSingleResponse response = new com.google.gson.GsonBuilder().registerTypeAdapter(Admin.class, new AdminDeserializer()).create().fromJson(results, AdminSingleResponse.class);

            // Fails with a plain RuntimeException rather than the NetworkException used by
            // ApiRequest; a null code throws NullPointerException instead.
            if (!response.getCode().equals("OK")) {
                throw new RuntimeException("Code response was not OK."
                        + " Error occurred during API call: " + response.getCode());
            }

            return response;

    }
}
