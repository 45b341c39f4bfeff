/*
 * Registers EventBusApi with EventBusApiFactory; each call returns a new factory, so the cached
 * instance is held per factory object.
 */
package com.talmera.androidsdk.toolbox.core.eventbus;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class EventBusApiSpec implements ApiConfig<EventBusApi> {

    @Override
    public Class<EventBusApi> getApiClass() {
        return EventBusApi.class;
    }

    @Override
    public ApiFactory<EventBusApi> getApiFactory() {
        return new EventBusApiFactory();
    }
}
