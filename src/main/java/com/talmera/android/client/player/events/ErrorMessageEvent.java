/*
 * Carries one message string, set at construction; the class has no setter.
 */
package com.talmera.android.client.player.events;

public class ErrorMessageEvent {
    private String message;

    public ErrorMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
