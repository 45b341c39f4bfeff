package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.ShareEvent;
import com.google.gson.reflect.TypeToken;

/**
 * gson type token for ShareEvent, holding the EventStore that created it
 */
class ShareEventTypeToken extends TypeToken<ShareEvent> {
    /**
     * This is the gson token for ShareEvent, which share-create events use when saved and read
     * back.
     */
    final EventStore owner;

    ShareEventTypeToken(EventStore owner) {
        this.owner = owner;
    }
}
