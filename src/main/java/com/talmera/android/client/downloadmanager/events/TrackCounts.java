/*
 * Wraps an int array given at construction and returns that same array reference unchanged.
 */
package com.talmera.android.client.downloadmanager.events;

public class TrackCounts {

    private int[] counts;

    public TrackCounts(int[] counts) {
        this.counts = counts;
    }

    public int[] getCounts() {
        return counts;
    }
}
