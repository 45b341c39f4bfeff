package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.google.gson.reflect.TypeToken;

/**
 * gson type token for events of other types, holding the EventStore that created it
 */
class DefaultEventTypeToken extends TypeToken<Event> {
    /**
     * This is the fallback token for event types that typeTokenFor does not list. It keeps only
     * the base fields.
     */
    final EventStore owner;

    DefaultEventTypeToken(EventStore owner) {
        this.owner = owner;
    }
}
