package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.AlertViewEvent;
import com.google.gson.reflect.TypeToken;

/**
 * gson type token for AlertViewEvent, holding the EventStore that created it
 */
class AlertViewEventTypeToken extends TypeToken<AlertViewEvent> {
    /**
     * This is the gson token for AlertViewEvent, which alert-view events use when saved and read
     * back.
     */
    final EventStore owner;

    AlertViewEventTypeToken(EventStore owner) {
        this.owner = owner;
    }
}
