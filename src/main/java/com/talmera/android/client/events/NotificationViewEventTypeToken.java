package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.NotificationViewEvent;
import com.google.gson.reflect.TypeToken;

/**
 * gson type token for NotificationViewEvent, holding the EventStore that created it
 */
class NotificationViewEventTypeToken extends TypeToken<NotificationViewEvent> {
    /**
     * This is the gson token for NotificationViewEvent, which notification-view events use when
     * saved and read back from file.
     */
    final EventStore owner;

    NotificationViewEventTypeToken(EventStore owner) {
        this.owner = owner;
    }
}
