/*
 * Carries a message string and a boolean flag, both set once at construction.
 */
package com.talmera.android.client.player.events;

public class MessageEvent {
    private String message;
    private boolean flag;

    public MessageEvent(String message, boolean flag) {
        this.message = message;
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }
}
