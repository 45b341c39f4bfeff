/*
 * Captures the PlaylistEditEvent type through Gson's TypeToken and keeps the event store passed
 * in.
 */
package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.PlaylistEditEvent;

class PlaylistEditSubscriber extends com.google.gson.reflect.TypeToken<PlaylistEditEvent>{
    final EventStore queue;

    PlaylistEditSubscriber(EventStore queue) {
        this.queue = queue;
    }
}
