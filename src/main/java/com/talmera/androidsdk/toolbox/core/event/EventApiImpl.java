/*
 * Turns a list of event maps into a deferred POST request on the EventsPost route and wraps it
 * with the listener for the caller to execute.
 */
package com.talmera.androidsdk.toolbox.core.event;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;

import java.util.HashMap;
import java.util.List;

public class EventApiImpl implements EventApi {

    private final ApiRegistry client;

    public EventApiImpl(final ApiRegistry client) {
        this.client = client;
    }

    @Override
    public RequestExecutable postEvents(final List<HashMap<String, Object>> events, RetryingRequestListener<CodeResponse> listener) {

        // EventApiHttp reads the route's path and disables retries in its own constructor; the
        // network call itself happens in its loadDataFromNetwork.
        final EventApiHttp request =
                new EventApiHttp(client, ApiRoute.EventsPost, events);

        return new RequestExecutable(new SpiceRequest<CodeResponse>(request, listener));
    }
}
