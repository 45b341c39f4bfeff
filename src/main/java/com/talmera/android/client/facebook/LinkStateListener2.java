package com.talmera.android.client.facebook;

/**
 * Receives each state change of TwitterLinkManager.
 */
public interface LinkStateListener2 {
    void onStateChanged(LinkState2 oldState, LinkState2 newState);
}
