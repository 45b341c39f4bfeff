/*
 * Captures the SearchEvent type through Gson's TypeToken and keeps the event store passed in.
 */
package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.SearchEvent;

class SearchSubscriber extends com.google.gson.reflect.TypeToken<SearchEvent> {
    final EventStore queue;

    SearchSubscriber(EventStore queue) {
        this.queue = queue;
    }
}
