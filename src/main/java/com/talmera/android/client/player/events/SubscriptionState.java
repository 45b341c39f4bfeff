/*
 * A single-value enum whose one constant is carried by SubscriptionStateEvent.
 */
package com.talmera.android.client.player.events;

public enum SubscriptionState { SUBSCRIPTION_TRIAL_EXPIRED }
