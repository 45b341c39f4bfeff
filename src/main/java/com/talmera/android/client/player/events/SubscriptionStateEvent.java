/*
 * Stores one SubscriptionState, passed at construction, in a private field.
 */
package com.talmera.android.client.player.events;

public class SubscriptionStateEvent {
    private SubscriptionState state;

    public SubscriptionStateEvent(SubscriptionState state) {
        this.state = state;
    }
}
