package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.google.gson.reflect.TypeToken;

/**
 * gson type token for the Event base model, holding the EventStore that created it
 */
class EventTypeToken extends TypeToken<Event> {
    /**
     * This is a gson token for the base Event model. It is used to read the event type before the
     * full parse.
     */
    final EventStore owner;

    EventTypeToken(EventStore owner) {
        this.owner = owner;
    }
}
