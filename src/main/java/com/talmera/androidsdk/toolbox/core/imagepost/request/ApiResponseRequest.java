/*
 * Sends one API call for a route through the shared HTTP helper and turns the reply into a result
 * or an exception. The body is first read as UTF-8 text. A 4xx reply becomes an
 * ApiResponseException with the server's code and message when these can be parsed, and a 5xx
 * reply becomes one carrying the raw body. Any other status is parsed with Gson into the result
 * type, which must report the code OK to be returned.
 */
package com.talmera.androidsdk.toolbox.core.imagepost.request;

import android.util.Log;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.SingleResponse;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.request.exception.ApiResponseException;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;
import com.google.gson.Gson;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class ApiResponseRequest<T> extends GoogleHttpClientSpiceRequest<T> {

    private static final String TAG = ApiResponseRequest.class.getCanonicalName();

    private final ApiRoute endpoint;

    private final ApiRegistry client;

    private RequestParams requestBodyProvider;

    public ApiResponseRequest(Class<T> aClass, ApiRoute endpoint, ApiRegistry client,
                              RequestParams provider) {
        super(aClass);
        this.endpoint = endpoint;
        this.client = client;
        this.requestBodyProvider = provider;
    }

    @Override
    public T loadDataFromNetwork() throws Exception {
        HttpClient httpClient = HttpRequestExecutor.createHttpClient(client);
        // The content type is taken from the multipart part of the params.
        HttpUriRequest request = HttpRequestExecutor.buildRequest(endpoint, requestBodyProvider,
                requestBodyProvider.getMultipart().getContentType());
        HttpResponse response = httpClient.execute(request);
        HttpEntity entity = response.getEntity();
        // When the reply has no entity, the body is taken as empty text.
        String responseToGson = entity != null ? EntityUtils.toString(entity, "UTF-8") : "";
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();

        // A 4xx body is expected to be JSON holding a code and a message; a body that is not JSON
        // or parses to null is passed on as the raw text.
        if (400 <= statusCode && statusCode < 500) {
            CodeMessageResponse messageResponse = HttpRequestExecutor.parseCodeMessage(responseToGson);
            if (messageResponse == null) {
                throw new ApiResponseException(statusCode, responseToGson, null);
            }
            Log.i(TAG, "400 level error code is: " + messageResponse.getMessage());
            if (entity != null) {
                // The entity was already read into a string above; consumeContent releases what is
                // left of it along with the connection.
                entity.consumeContent();
            }
            throw new ApiResponseException(statusCode, messageResponse.getCode(),
                    messageResponse.getMessage());
        } else if (500 <= statusCode && statusCode < 599) {
            // Server errors skip code parsing and carry the raw body text instead.
            throw new ApiResponseException(statusLine.getStatusCode(),
                    responseToGson, null);
        } else {
            Gson gson = new Gson();
            // getResultType is the class given to the constructor, for example
            // ImageSingleResponse.class when built by ImagePostApiImpl.
            T v = gson.fromJson(responseToGson, getResultType());

            String code = extractResponseCode(v);
            // Only a code of exactly OK returns the result. Otherwise the code is appended to the
            // message, so a code FAIL gives a message ending in "API call.FAIL".
            if (!code.equals("OK")) {
                String message = "Code response was not OK. Error occurred during API call.";
                message += code;
                throw new RuntimeException(message);
            } else {
                return v;

            }
        }
    }


    /**
     * Reads the status code from a result that is a CodeResponse or a SingleResponse, checked in
     * that order. Any other type yields null.
     */
    private String extractResponseCode(T v) {
        String responseCode = null;
        if (v instanceof CodeResponse) {
            responseCode = ((CodeResponse) v).getCode();
        } else if (v instanceof SingleResponse) {
            responseCode = ((SingleResponse) v).getCode();
        }
        return responseCode;
    }


}
