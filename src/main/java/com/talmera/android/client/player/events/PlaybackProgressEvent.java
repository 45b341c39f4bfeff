/*
 * Value object built once with all five values and read through getters. Nothing here derives the
 * time parts from the progress or checks that they agree, so the sender must keep them consistent.
 * Example: a position of 62,003 ms would arrive as 0 hours, 1 minute, 2 seconds and 3
 * milliseconds.
 */
package com.talmera.android.client.player.events;

/**
 * Reports the playing track's position: the fraction played, and the position split into hours,
 * minutes, seconds and milliseconds.
 */
public class PlaybackProgressEvent {
    private float progress;
    private int hours;
    private int minutes;
    private int seconds;
    private int millis;

    public PlaybackProgressEvent(float progress, int hours, int minutes, int seconds, int millis) {
        this.progress = progress;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.millis = millis;
    }

    public float getProgress() {
        return progress;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getMillis() {
        return millis;
    }
}
