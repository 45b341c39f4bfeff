/*
 * Generic RoboSpice request that fetches a route with a client built from the registry. It parses
 * the JSON body into the requested class with Gson and fails with NetworkException unless the
 * response code is OK. Subclasses such as AdminSingleRequest replace the loading step and reuse
 * the endpoint, config and params fields.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.DaisyCollectionResponse;
import com.talmera.androidsdk.model.SingleResponse;
import com.talmera.androidsdk.model.SingleResponseCodeAndInfo;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.retry.BackoffRetryPolicy;

import org.apache.http.client.HttpClient;

public class ApiRequest<T> extends com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest<T> {

    protected final ApiRoute endpoint;
    protected final ApiRegistry config;
    protected final RequestParams params;

    public ApiRequest(Class<T> clazz, ApiRoute apiRoute, ApiRegistry config, RequestParams params) {
        super(clazz);
        this.endpoint = apiRoute;
        this.config = config;
        this.params = params;
        // Every request gets a BackoffRetryPolicy at construction, so it governs retries when
        // RoboSpice runs the request.
        setRetryPolicy(new BackoffRetryPolicy());
    }

    @Override
    public T loadDataFromNetwork() throws com.octo.android.robospice.exception.NetworkException {
        HttpClient httpClient = HttpRequestExecutor.createHttpClient(config);
        String results = HttpRequestExecutor.executeRequest(endpoint, params, httpClient);
        final com.google.gson.Gson parser = new com.google.gson.Gson();
        // getResultType is the class handed to the constructor, so the cast matches the declared
        // T.
        final T result = (T) parser.fromJson(results, getResultType());
        // A null result, as Gson gives for an empty body, reaches extractCode, matches no check
        // and counts as OK.
        final String code = extractCode(result);
        if (!code.equals("OK")) {
            throw new com.octo.android.robospice.exception.NetworkException(code);
        }
        return result;
    }

    /**
     * Reads the code from whichever known response type the result is. The checks run in order, so
     * an object that is an instance of several of these types takes the code from the first one
     * that matches.
     */
    private String extractCode(final T result) {
        if (result instanceof DaisyCollectionResponse) {
            return ((DaisyCollectionResponse)result).getCode();
        } else if (result instanceof SingleResponse) {
            return ((SingleResponse)result).getCode();
        } else if (result instanceof SingleResponseCodeAndInfo) {
            return ((SingleResponseCodeAndInfo)result).getCode();
        } else if (result instanceof CodeResponse) {
            return ((CodeResponse)result).getCode();
        } else if (result instanceof BaseData) {
            return ((BaseData)result).getCode();
        }

        // Results of any other type carry no code here and are treated as successful.
        return "OK";
    }
}
