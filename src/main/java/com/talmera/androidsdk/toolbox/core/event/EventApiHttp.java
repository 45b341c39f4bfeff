package com.talmera.androidsdk.toolbox.core.event;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.b.LoggerFactory;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.DefaultDaisyConfig;
import com.talmera.androidsdk.toolbox.core.http.HttpClientApi;
import com.talmera.androidsdk.toolbox.core.http.HttpClientDecorator;
import com.talmera.androidsdk.toolbox.core.http.HttpClientFactory;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * One-shot POST of an event list to the configured server. The response body is parsed as a
 * CodeResponse.
 */
public class EventApiHttp extends com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest<CodeResponse> {

    private static final Logger LOG = LoggerFactory.getLogger(EventApiHttp.class);

    private final ApiRegistry client;
    private final String path;

    private final List<HashMap<String, Object>> events;

    public EventApiHttp(final ApiRegistry client, final ApiRoute apiRoute, final List<HashMap<String, Object>> events) {
        super(CodeResponse.class);
        this.client = client;
        this.path = apiRoute.getPath();
        this.events = events;
        // Events are never retried by this request, so a failed post is not resent.
        this.setRetryPolicy(new NoRetryPolicy());
    }

    /**
     * Runs the request by posting the events.
     */
    @Override
    public CodeResponse loadDataFromNetwork() throws IOException {
        return sendEvents();
    }

    public CodeResponse sendEvents() throws IOException {

        // A new client is built on every send, wrapped by the HttpClientApi decorator taken from
        // the registry.
        final HttpClient httpClient = client.getApi(HttpClientFactory.class).createClient(new HttpClientDecorator[]{client.getApi(HttpClientApi.class)});
        // buildPost returns null when the URL is malformed. That null is passed straight to
        // execute.
        final HttpPost postRequest = buildPost(events, path);
        final HttpResponse httpResponse = httpClient.execute(postRequest);

        // The body is decoded as UTF-8 no matter what charset the response declares.
        final String json = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");

        final Gson gson = new Gson();
        // getResultType is the class given to the super constructor, here CodeResponse.
        return gson.fromJson(json, getResultType());
    }

    /**
     * Builds the HTTP post request.
     *
     * @param path - the path to which the HTTP POST request will be sent
     * @return - the HTTP POST request, or null if the URL is malformed
     */
    private HttpPost buildPost(List<HashMap<String, Object>> events, String path) {

        URL url = null;
        try
        {
            url = buildUrl(path);
        }
        catch(MalformedURLException mue)
        {
            // A malformed URL is logged only at FINE level, so it is silent under default logging.
            LOG.fine("The string for the URL is malformed, this is on us to fix. Message: " + mue.getLocalizedMessage());
            return null;
        }

        LOG.fine("Event URL is: " + url.toString());
        HttpPost post = new HttpPost(url.toString());
        setBody(post, events);

        return post;
    }

    /**
     * Builds the URL to which to send the request.
     *
     * @param path - the end point for the URL (everything after the domain)
     * @return the full URL to be used
     * @throws MalformedURLException - if the URL objects isn't built properly
     */
    private URL buildUrl(String path) throws MalformedURLException {

        // Protocol, host and port are read from the global config on every call. Config changes
        // therefore apply to the next send.
        final String protocol = DaisyServiceModule.getConfig().getDaisyServerProtocol();
        final String host = DaisyServiceModule.getConfig().getDaisyServerHost();
        final int port = DaisyServiceModule.getConfig().getDaisyServerPort();

        return new URL(protocol, host, port, path);
    }

    /**
     * Sets the body of the HTTP Post request
     *
     * @param post - the HTTP Post request to include the body
     * @param events - the list of event maps that will be sent in the POST
     */
    private void setBody(HttpPost post, List<HashMap<String, Object>> events) {

        post.addHeader("Content-Type", "application/json");
        try {

            // The compact JSON is what gets sent. The pretty form below is only for the log.
            Gson noPrettyGson = new Gson();
            String postData = noPrettyGson.toJson(events);
            // The payload is re-parsed and pretty-printed only when event logging is enabled. This
            // avoids the extra work otherwise.
            if(DefaultDaisyConfig.isLogEventData()) {
                Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
                JsonParser jp = new JsonParser();
                JsonElement je = jp.parse(postData);
                LOG.info("Events: \n" + prettyGson.toJson(je));
            }

            // StringEntity encodes the body as UTF-8. If that throws, the
            // post goes out with no body.
            post.setEntity(new StringEntity(postData, "UTF-8"));
        }
        catch (UnsupportedCharsetException uee)
        {
            LOG.fine("There was an error setting the Entity on the HTTP POST body in EventApiHttp.java. On us to fix! Message: " + uee.getLocalizedMessage());
        }
    }
}
