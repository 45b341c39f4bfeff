package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.TransportEvent;
import com.google.gson.reflect.TypeToken;

/**
 * gson type token for TransportEvent, holding the EventStore that created it
 */
class TransportEventTypeToken extends TypeToken<TransportEvent> {
    /**
     * This is the gson token for TransportEvent, shared by the pause, play, skip, scrub and resume
     * event types.
     */
    final EventStore owner;

    TransportEventTypeToken(EventStore owner) {
        this.owner = owner;
    }
}
