package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.SentenceEvent;
import com.google.gson.reflect.TypeToken;

/**
 * gson type token for SentenceEvent, holding the EventStore that created it
 */
class SentenceEventTypeToken extends TypeToken<SentenceEvent> {
    /**
     * This is the gson token for SentenceEvent, which sentence-create events use when saved and
     * read back.
     */
    final EventStore owner;

    SentenceEventTypeToken(EventStore owner) {
        this.owner = owner;
    }
}
