/*
 * Callback that receives the previous and the new TwitterLinkState on each transition.
 */
package com.talmera.android.client.facebook;

/**
 * Receives each state change of TwitterLinkManager.
 */
public interface TwitterLinkListener {
    void onStateChanged(TwitterLinkState oldState, TwitterLinkState newState);
}
