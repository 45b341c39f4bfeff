package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.MyMusicEvent;
import com.google.gson.reflect.TypeToken;

/**
 * gson type token for MyMusicEvent, holding the EventStore that created it
 */
class MyMusicEventTypeToken extends TypeToken<MyMusicEvent> {
    /**
     * This is the gson token for MyMusicEvent, shared by the my-music add and remove event types.
     */
    final EventStore owner;

    MyMusicEventTypeToken(EventStore owner) {
        this.owner = owner;
    }
}
