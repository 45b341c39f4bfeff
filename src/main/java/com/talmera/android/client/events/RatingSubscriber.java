/*
 * Captures the RatingEvent type through Gson's TypeToken and keeps the event store passed in.
 */
package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.RatingEvent;

class RatingSubscriber extends com.google.gson.reflect.TypeToken<RatingEvent>{

    final EventStore queue;

    RatingSubscriber(EventStore queue) {
        this.queue = queue;
    }
}
