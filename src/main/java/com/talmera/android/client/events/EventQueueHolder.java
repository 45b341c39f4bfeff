/*
 * Holds one EventStore shared across the process, created when the class loads.
 */
package com.talmera.android.client.events;

class EventQueueHolder {

    public static final EventStore queue = new EventStore();
}
