/*
 * Lists the two reasons a TrackGroupFailureEvent can carry.
 */
package com.talmera.android.client.player.events;

public enum FailureReason {
    UNKNOWN,
    CONNECTIVITY
}
