/*
 * Pairs the EventApi interface with its factory; each getApiFactory call returns a new factory
 * with its own cached instance.
 */
package com.talmera.androidsdk.toolbox.core.event;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class EventApiSpec implements ApiConfig<EventApi> {

    @Override
    public Class<EventApi> getApiClass() {
        return EventApi.class;
    }

    @Override
    public ApiFactory<EventApi> getApiFactory() {
        return new EventApiFactory();
    }

}
