package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.PlaylistContentAddedEvent;
import com.google.gson.reflect.TypeToken;

/**
 * gson type token for PlaylistContentAddedEvent, holding the EventStore that created it
 */
class PlaylistContentAddedEventTypeToken extends TypeToken<PlaylistContentAddedEvent> {
    /**
     * This is the gson token for PlaylistContentAddedEvent, which playlist-content-add events use
     * when saved and read back from file.
     */
    final EventStore owner;

    PlaylistContentAddedEventTypeToken(EventStore owner) {
        this.owner = owner;
    }

}
