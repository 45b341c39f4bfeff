package com.talmera.androidsdk.toolbox.core.network;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.HttpMethod;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.http.HttpClientApi;
import com.talmera.androidsdk.toolbox.core.http.HttpClientDecorator;
import com.talmera.androidsdk.toolbox.core.http.HttpClientFactory;
import com.talmera.androidsdk.toolbox.core.request.exception.ApiResponseException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpRequestExecutor {
    // Log
    private final static String TAG = HttpRequestExecutor.class.getCanonicalName();
    /**
     * Static and unsynchronized, so the setting applies to every request in the process and may be
     * seen late by other threads.
     */
    private static boolean debugLogging;

    public static boolean getDebugLogging() {
        return debugLogging;
    }

    public static void setDebugLogging(final boolean debugLogging) {
        HttpRequestExecutor.debugLogging = debugLogging;
    }

    /**
     * Reads a 4xx body as the service's code and message JSON; a body that is not JSON gives null.
     */
    public static CodeMessageResponse parseCodeMessage(final String text) {
        try {
            return new Gson().fromJson(text, CodeMessageResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static HttpClient createHttpClient(final ApiRegistry client) {
        final HttpClientFactory factory = client.getApi(HttpClientFactory.class);
        final HttpClientApi clientApi = client.getApi(HttpClientApi.class);
        // Both Apis must be registered in the client, or the factory lookup result is used as is.
        return factory.createClient(new HttpClientDecorator[]{clientApi});
    }

    public static HttpClient createHttpClient(final boolean secureHost, final ApiRegistry client) {
        final HttpClientFactory factory = client.getApi(HttpClientFactory.class);
        final HttpClientApi clientApi = client.getApi(HttpClientApi.class);
        return factory.createClient(secureHost, new HttpClientDecorator[]{clientApi});
    }

    /**
     * Build a non-secure HttpRequestBase by passing in the appropriate parameters.
     * @param requestKey The APIRoute enumerator that signifies the specific endpoint to hit.
     * @param requestParams The request parameters.
     * @param header The header for the request
     * @return HttpRequestBase
     */
    public static HttpRequestBase buildRequest(final ApiRoute requestKey, final RequestParams requestParams, final Header header) {
        // The header overload always targets the non-secure host and port.
        return buildRequest(requestKey, requestParams, header, false);

    }

    public static HttpRequestBase buildRequest(final ApiRoute requestKey, final RequestParams requestParams, final boolean secureHost) {
        // The cast picks the four-argument overload; with no header, bodies get a Content-Type
        // chosen from the params.
        return buildRequest(requestKey, requestParams, (Header) null, secureHost);
    }

    /**
     * Build an HttpRequestBase by passing in the appropriate parameters
     * @param requestKey The APIRoute enumerator that signifies the specific endpoint to hit.
     * @param requestParams The request parameters.
     * @param header The header for the request
     * @param secureHost Should the request be made securely.
     *
     * @return HttpRequestBase
     */
    public static HttpRequestBase buildRequest(final ApiRoute requestKey, final RequestParams requestParams, final Header header, final boolean secureHost) {
        URL url = buildUrl(requestKey, requestParams, secureHost);
        return createRequest(requestKey, url, requestParams, header);
    }

    /**
     * Builds the request URL.
     * @param key The APIRoute enumerator that signifies the specific endpoint to hit.
     * @param requestParams The request parameters.
     * @param secureHost Should the request be made securely.
     *
     * @return URL
     */
    public static URL buildUrl(final ApiRoute key, final RequestParams requestParams, final boolean secureHost) {
        // The protocol comes from the same config for both hosts, so secureHost changes only the
        // host and port, not the scheme.
        String protocol = DaisyServiceModule.getConfig().getProtocol();
        String host;
        int port;
        if (secureHost) {
            host = DaisyServiceModule.getConfig().getSecureHost();
            port = DaisyServiceModule.getConfig().getSecurePort();
        } else {
            host = DaisyServiceModule.getConfig().getHost();
            port = DaisyServiceModule.getConfig().getPort();
        }
        String file = key.getPath();

        // Path placeholders are replaced before the query is added, so ':' params never show up in
        // the query string.
        file = substitutePathParams(file, requestParams);
        // POST params go only in the body, which applyBody sends, not in the query.
        if (ApiRoute.getMethod(key).equals(HttpMethod.HTTPGET) || ApiRoute.getMethod(key).equals(HttpMethod.HTTPDELETE)) {
            file = appendQueryParams(file, requestParams);
        }

        URL result = null;
        try {
            // If the URL cannot be built, this logs the error and returns null, and createRequest
            // will then fail on url.toString().
            result = new URL(protocol, host, port, file);
        } catch (MalformedURLException e) {
            Log.e(TAG, "Could not create URL", e);
        }
        return result;
    }

    /**
     * Builds the request URL against the default host.
     * @param key The APIRoute enumerator that signifies the specific endpoint to hit.
     * @param requestParams The request parameters.
     *
     * @return URL
     */
    public static URL buildDefaultUrl(final ApiRoute key, final RequestParams requestParams) {
        String protocol = DaisyServiceModule.getConfig().getDefaultProtocol();
        String host = DaisyServiceModule.getConfig().getDefaultHost();
        int port = DaisyServiceModule.getConfig().getDefaultPort();
        String file = key.getPath();

        file = substitutePathParams(file, requestParams);

        // Unlike buildUrl, POST params here go only in the body, not in the query.
        if (ApiRoute.getMethod(key).equals(HttpMethod.HTTPGET) || ApiRoute.getMethod(key).equals(HttpMethod.HTTPDELETE)) {
            file = appendQueryParams(file, requestParams);
        }

        URL result = null;
        try {
            result = new URL(protocol, host, port, file);
        } catch (MalformedURLException e) {
            Log.e(TAG, "Could not generate URL", e);
        }
        return result;
    }

    /**
     * Substitute the various placeholder items ( :param ) in the file string path with
     * the actual param values.
     * It picks the values with a key that starts with ':'
     * @param file The base path on which all params should be substituted.
     * @param requestParams The request parameters.
     *
     * @return The modified file path.
     */
    private static String substitutePathParams(final String file, final RequestParams requestParams) {
        String substitutedFile = file;
        if (requestParams != null) {
            List<BasicNameValuePair> pairs = requestParams.toNameValuePairs();
            if (pairs != null) {
                Iterator i = pairs.iterator();
                while (i.hasNext()) {
                    NameValuePair curParam = (NameValuePair) i.next();

                    // The check is made on the original path, and the value is URI-encoded. For
                    // example ":id" with value "a b" turns "/tracks/:id" into "/tracks/a%20b".
                    if (curParam.getName().startsWith(":") && file.contains(curParam.getName())) {
                        // Each replace swaps every match, so a name that is a prefix of another,
                        // like ":id" in ":idx", can replace part of the longer name.
                        substitutedFile = substitutedFile.replace(curParam.getName(), Uri.encode(curParam.getValue()));
                    }

                }
            }
        }

        return substitutedFile;
    }

    /**
     * Appends the non-placeholder params as query params to the file string.
     * Also applies encoding to both keys and values.
     * @param file The base path on which all params should be appended as query params.
     * @param requestParams The request parameters.
     *
     * @return The modified file.
     */
    public static String appendQueryParams(final String file, final RequestParams requestParams) {
        if ( requestParams != null ) {
                List<BasicNameValuePair> pairs = requestParams.toNameValuePairs();
                if ( pairs != null && pairs.size() > 0 ) {
                    // Uri.Builder encodes keys and values, so callers pass raw text; an empty
                    // pairs list leaves the path unchanged.
                    Uri.Builder b = Uri.parse(file).buildUpon();

                    for ( NameValuePair pair : pairs ) {
                        if (!pair.getName().startsWith(":")) {
                            b.appendQueryParameter(pair.getName(), pair.getValue());
                        }
                    }
                    return b.build().toString();
                }
        }

        return file;
    }

    /**
     * Create the HttpRequest object specific to the type of request (GET, POST ...) with the relevant
     * header lines and params.
     * @param requestKey The APIRoute enumerator that signifies the specific endpoint to hit.
     * @param url The URL object for the request
     * @param requestParams The request parameters
     * @param header The header of the request.
     *
     * @return HttpRequestBase The particular type of the HTTPRequest.
     */
    private static HttpRequestBase createRequest(final ApiRoute requestKey, final URL url, final RequestParams requestParams, final Header header ) {
        HttpRequestBase request = null;
        // A method not listed here leaves request null.
        switch ( ApiRoute.getMethod(requestKey) ) {
            case HTTPGET:
                request = new HttpGet(url.toString());
                break;
            case HTTPPOST:
                request = new HttpPost(url.toString());
                // The entity and Content-Type are set only for POST and PUT; GET and DELETE get no
                // header here.
                applyBody(requestParams, (HttpPost) request, header);
                break;
            case HTTPPUT:
                request = new HttpPut(url.toString());
                applyBody(requestParams, (HttpPut) request, header);
                break;
            case HTTPDELETE:
                request = new HttpDelete(url.toString());
                break;
        }
        return request;
    }

    /**
     * Sets the request params as entity and adds the Header to a HttpEntityEnclosingRequest
     *
     * @param requestParams The request parameters
     * @param request HttpEntityEnclosingRequestBase the HttpRequest to which the params needs to be added
     * @param header The header for the request
     *
     * @return HttpRequest `request` The request body to be executed on the client.
     */
    private static HttpRequestBase applyBody(final RequestParams requestParams, final HttpEntityEnclosingRequestBase request, final Header header) {
        if (requestParams != null) {
            final HttpEntity requestEntity = toEntity(requestParams);
            request.setEntity(requestEntity);
        }

        // A given header replaces the Content-Type default, so the caller must supply the right
        // type for the body.
        if (header == null) {
            // JSON is chosen only when the params say so; otherwise the body is form-encoded.
            if ( requestParams != null && requestParams.hasJsonBody() ) {
                request.addHeader("Content-Type", "application/json");
            } else {
                request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            }
        } else {
            request.addHeader(header);
        }
        return request;
    }


    /**
     * Converts the request params to an HttpEntity
     * @param requestParams The request parameters
     * @return HttpEntity, or null when there are no params
     */
    private static HttpEntity toEntity(final RequestParams requestParams ) {
        HttpEntity entity = requestParams != null ? requestParams.toHttpEntity() : null;
        return entity;
    }

    /**
     * Executes the requests.
     * @param requestKey The APIRoute enumerator that signifies the specific endpoint to hit.
     * @param requestParams The request parameters
     * @param client The HttpClient that actually fires the request
     *
     * @return String The response data
     */
    public static String executeRequest(final ApiRoute requestKey, final RequestParams requestParams, final HttpClient client) {
        return executeRequest(requestKey, requestParams, client, false);
    }

    /**
     * Executes the requests.
     * @param requestKey The APIRoute enumerator that signifies the specific endpoint to hit
     * @param requestParams The request parameters
     * @param client The HttpClient that actually fires the request
     * @param secureHost whether the request should be carried out securely
     *
     * @return String The response data
     */
    public static String executeRequest(final ApiRoute requestKey, final RequestParams requestParams, final HttpClient client, final boolean secureHost) {
        try {
            HttpRequestBase request = buildRequest(requestKey, requestParams, secureHost);
            final long requestSentMillis = SystemClock.elapsedRealtime();
            HttpResponse response = client.execute(request);
            final long responseReceivedMillis = SystemClock.elapsedRealtime();
            HttpEntity entity = response.getEntity();
            StatusLine statusLine = response.getStatusLine();
            // The body is read fully before checking the status, so error texts can be parsed and
            // logged; an absent entity gives empty text.
            String text = entity != null ? EntityUtils.toString(entity, "UTF-8") : "";
            final long responseTotalBodyMillis = SystemClock.elapsedRealtime();
            try {
                // On 4xx the body is read as the service's code and message JSON; if it parses to
                // null or cannot be parsed, the raw text is used as the message.
                if ( statusLine.getStatusCode() >= 400 && statusLine.getStatusCode() < 500 ) {
                    CodeMessageResponse codeMessageResponse = parseCodeMessage(text);
                    if (codeMessageResponse == null) {
                        throw new ApiResponseException(statusLine.getStatusCode(), text, null);
                    }
                    ApiResponseException exception = new ApiResponseException(
                            statusLine.getStatusCode(),
                            codeMessageResponse.getCode(),
                            codeMessageResponse.getMessage());
                    // The null check on codeMessageResponse always passes here; only getData
                    // decides whether details are set.
                    if (codeMessageResponse != null && codeMessageResponse.getData() != null) {
                        exception.setDetails(new String[]{
                                codeMessageResponse.getData().getHeader(),
                                codeMessageResponse.getData().getMessage()
                        });
                    }
                    throw exception;
                } else if ( statusLine.getStatusCode() >= 500 && statusLine.getStatusCode() < 600) {
                    throw new ApiResponseException(statusLine.getStatusCode(), text, null);
                }
            } finally {
                // the request is logged for successful and failed responses alike
                if (debugLogging) {
                    // The time is formatted in the device locale and used only for the log.
                    final String formattedTime = new SimpleDateFormat("EEEE, MMMM d, yyyy HH:mm:ssZ", Locale.getDefault()).format(new Date());
                    // Response time runs from send to headers; download time covers reading the
                    // body. For example, sent at 1000, headers at 1250 and body at 1400 give 250
                    // ms, 150 ms and a 400 ms total.
                    final long requestResponseMillis = responseReceivedMillis - requestSentMillis;
                    final long requestTotalMillis = responseTotalBodyMillis - responseReceivedMillis;
                    Log.v(TAG, "====================== REQUEST LOG ======================");
                    Log.v(TAG, "Time:     " + formattedTime);
                    Log.v(TAG, "Method:   " + request.getMethod());
                    Log.v(TAG, "Endpoint: " + request.getURI().toString());
                    Log.v(TAG, "Performance:");
                    Log.v(TAG, " - Response: " + requestResponseMillis + "ms");
                    Log.v(TAG, " - Download: " + requestTotalMillis + "ms");
                    Log.v(TAG, " - Total:    " + (requestResponseMillis + requestTotalMillis) + "ms");
                    Log.v(TAG, "Headers:");
                    Header[] headers = request.getAllHeaders();
                    for (Header h : headers) {
                        Log.v(TAG, " - " + h.getName() + ": " + h.getValue());
                    }
                    Log.v(TAG, "Raw response:");
                    Log.v(TAG, text);
                    Log.v(TAG, "=========================================================");
                }
            }
            return text;
        } catch (Throwable t) {
            throw HttpRequestExecutor.<RuntimeException>sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast has no effect at run
        // time, and the original exception is thrown unchanged.
        throw (T) thrown;
    }
}
