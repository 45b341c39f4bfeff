/*
 * A public class with no fields and only an empty constructor.
 */
package com.talmera.android.client.player.events;

public class PlayerEvent {

    public PlayerEvent() {

    }
}
