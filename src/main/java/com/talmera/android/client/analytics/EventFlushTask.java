/*
 * A timer task whose every run makes its EventTracker send the queued events.
 */
package com.talmera.android.client.analytics;

import java.util.TimerTask;

class EventFlushTask extends TimerTask {
    final EventTracker tracker;

    EventFlushTask(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.flushEvents();
    }
}
