/*
 * Lazily creates one EventBusApiImpl per factory; that class wraps EventBus.getDefault(), so every
 * instance yields the same default bus.
 */
package com.talmera.androidsdk.toolbox.core.eventbus;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;

public class EventBusApiFactory implements ApiFactory {

    private EventBusApiImpl eventBusApi;

    @Override
    public Api create(final ApiRegistry client) {
        return getApi(client);
    }

    /**
     * Synchronized so that racing first calls build only one instance.
     */
    public synchronized EventBusApi getApi(final ApiRegistry client) {
        if (eventBusApi == null) {
            eventBusApi = new EventBusApiImpl(client);
        }
        return eventBusApi;
    }
}
