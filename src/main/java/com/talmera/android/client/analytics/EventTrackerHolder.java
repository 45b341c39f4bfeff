/*
 * Holds the single EventTracker, created when getInstance first reads this field.
 */
package com.talmera.android.client.analytics;

class EventTrackerHolder {
    public static final EventTracker instance = new EventTracker();
}
