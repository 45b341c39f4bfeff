/*
 * Captures the PlaylistContentEvent type through Gson's TypeToken and keeps the event store passed
 * in.
 */
package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.PlaylistContentEvent;

class PlaylistContentSubscriber extends com.google.gson.reflect.TypeToken<PlaylistContentEvent> {
    final EventStore queue;

    PlaylistContentSubscriber(EventStore queue) {
        this.queue = queue;
    }
}
