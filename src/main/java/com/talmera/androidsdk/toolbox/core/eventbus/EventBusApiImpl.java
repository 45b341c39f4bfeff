package com.talmera.androidsdk.toolbox.core.eventbus;

import android.util.Log;

import com.talmera.androidsdk.a.ApiRegistry;

/**
 * Holds the bus returned by de.greenrobot.event.EventBus.getDefault(). The client argument is not used.
 */
public class EventBusApiImpl implements EventBusApi {
    private de.greenrobot.event.EventBus eventBus = null;

    public EventBusApiImpl(final ApiRegistry client) {
        eventBus = de.greenrobot.event.EventBus.getDefault();
        Log.i("EventBusApiImpl", "Registering the event bus API " + eventBus);
    }

    @Override
    public de.greenrobot.event.EventBus getEventBus() {
        return eventBus;
    }

}
