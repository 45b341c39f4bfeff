/*
 * Value object that carries three ints to event subscribers. The fields are private with no
 * setters, so the values never change after construction, and nothing here interprets the codes.
 */
package com.talmera.android.client.player.events;

/**
 * Reports a media player error: the player's state flags when it happened, and the error and extra
 * codes the media player gave.
 */
public class PlaybackErrorEvent {
    private int state;
    private int error;
    private int extra;

    public PlaybackErrorEvent(int state, int error, int extra) {
        this.state = state;
        this.error = error;
        this.extra = extra;
    }

    public int getState() {
        return state;
    }

    public int getError() {
        return error;
    }

    public int getExtra() {
        return extra;
    }
}
