/*
 * Captures the PlaylistEvent type through Gson's TypeToken and keeps the event store passed in.
 */
package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.PlaylistEvent;

class PlaylistSubscriber extends com.google.gson.reflect.TypeToken<PlaylistEvent>{
    final EventStore queue;
    PlaylistSubscriber(EventStore queue) {
        this.queue = queue;
    }
}
