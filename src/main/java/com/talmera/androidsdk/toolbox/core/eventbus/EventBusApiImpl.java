package com.talmera.androidsdk.toolbox.core.eventbus;

import android.util.Log;

import com.talmera.androidsdk.a.ApiRegistry;

/**
 * Holds the bus returned by b.a.a.c_2.a(). The client argument is not used.
 */
public class EventBusApiImpl implements EventBusApi {
    private b.a.a.c_2 eventBus = null;

    public EventBusApiImpl(final ApiRegistry client) {
        eventBus = b.a.a.c_2.a();
        Log.i("EventBusApiImpl", "Registering the event bus API " + eventBus);
    }

    @Override
    public b.a.a.c_2 getEventBus() {
        return eventBus;
    }

}
