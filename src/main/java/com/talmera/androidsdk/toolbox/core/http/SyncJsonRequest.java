/*
 * Loads a response of the generic result type. It gets a client, temporarily applies this
 * request's timeouts to the client params, executes the endpoint, and then puts the old timeouts
 * back. The body is parsed with a plain Gson into the result type, and the status code is read
 * from any of the known response classes. "OK", or "accepted" in any case, returns the response;
 * anything else raises a NetworkException carrying the code.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.DaisyCollectionResponse;
import com.talmera.androidsdk.model.SingleResponse;
import com.talmera.androidsdk.model.SingleResponseCodeAndInfo;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.google.gson.Gson;

import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SyncJsonRequest<T> extends ApiRequest<T> {
    /**
     * Both values are in milliseconds, as HttpConnectionParams uses. At 0, the int default,
     * applyTimeouts and restoreTimeouts leave the params alone.
     */
    private int socketTimeout;
    private int connectTimeout;

    public SyncJsonRequest(Class<T> type, ApiRoute endpoint, ApiRegistry registry, RequestParams params) {
        super(type, endpoint, registry, params);
    }

    @Override
    public T loadDataFromNetwork() throws com.octo.android.robospice.exception.NetworkException {
        //make HTTP request
        HttpClient client = HttpRequestExecutor.createHttpClient(false, config);
        //set timeouts for SyncJsonRequests if needed
        HttpParams httpParams = client.getParams();
        // The current values are saved before being overridden so that the finally block can
        // restore them; the params object comes from the client, so other users of the client
        // could see the change.
        int oldConnectTimeout = HttpConnectionParams.getConnectionTimeout(httpParams);
        int oldSocketTimeout = HttpConnectionParams.getSoTimeout(httpParams);
        applyTimeouts(httpParams);

        String responseStr;
        try{
            // The call sits inside try so the timeouts are restored even when execution throws.
            responseStr= HttpRequestExecutor.executeRequest(endpoint, params, client,true);
        }
        finally {
            restoreTimeouts(httpParams, oldConnectTimeout, oldSocketTimeout);
        }
        //parse json
        Gson gson = new Gson();

        //parse the code response
        T response =  gson.fromJson(responseStr, getResultType());
        String code = extractCode(response);
        // "OK" must match exactly, but "ACCEPTED" is compared ignoring case. For example,
        // "accepted" is returned, while "ok" raises NetworkException("ok").
        if (code.equals("OK") || code.equalsIgnoreCase("ACCEPTED")){
            return response;
        } else {
            throw new com.octo.android.robospice.exception.NetworkException(code);
        }
    }

    private void applyTimeouts(HttpParams httpParams) {
        // If either value is positive, both are written. For example, socketTimeout 5000 with
        // connectTimeout 0 sets the connection timeout to 0, which HttpConnectionParams treats as
        // no limit.
        if (socketTimeout > 0 || connectTimeout > 0) {
            HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        }
    }

    private void restoreTimeouts(HttpParams httpParams, int oldConnectTimeout, int oldSocketTimeout) {
        // Uses the same condition as applyTimeouts so the old values are written back only when
        // they were replaced; the fields must stay unchanged between the two calls.
        if (socketTimeout > 0 || connectTimeout > 0) {
            HttpConnectionParams.setConnectionTimeout(httpParams, oldConnectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, oldSocketTimeout);
        }
    }

    private String extractCode(T response){
        // Starts at "OK", so a response of any type not listed below is treated as a success.
        String code = "OK";

        // The checks run in order and the first match wins, which matters if one listed type
        // extends another.
        if (response instanceof DaisyCollectionResponse){
            DaisyCollectionResponse daisyResponse = (DaisyCollectionResponse) response;
            code = daisyResponse.getCode();
        } else if (response instanceof SingleResponse) {
            SingleResponse singleResponse = (SingleResponse) response;
            code = singleResponse.getCode();
        } else if (response instanceof SingleResponseCodeAndInfo){
            SingleResponseCodeAndInfo singleResponse = (SingleResponseCodeAndInfo) response;
            code = singleResponse.getCode();
        } else if (response instanceof CodeResponse){
            CodeResponse codeResponse = (CodeResponse) response;
            code = codeResponse.getCode();
        } else if (response instanceof BaseData){
                BaseData baseData = (BaseData) response;
                code = baseData.getCode();
        }
        return code;
    }

}
