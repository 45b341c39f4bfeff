/*
 * Supplies the event-posting Api by building EventApiImpl on the first request and returning that
 * cached instance afterwards.
 */
package com.talmera.androidsdk.toolbox.core.event;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;

public class EventApiFactory implements ApiFactory {

    private EventApiImpl eventApi;

    @Override
    public Api create(final ApiRegistry client) {
        return getApi(client);
    }

    /**
     * Synchronized so that racing first calls create only one instance, bound to the first
     * registry passed; later client arguments are ignored.
     */
    public synchronized EventApi getApi(final ApiRegistry client) {
        if (eventApi == null) {
            eventApi = new EventApiImpl(client);
        }
        return eventApi;
    }
}
