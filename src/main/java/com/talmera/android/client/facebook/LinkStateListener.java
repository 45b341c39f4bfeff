/*
 * Receives the previous and new LinkState whenever FacebookLinker changes state.
 */
package com.talmera.android.client.facebook;

public interface LinkStateListener {
    void onLinkStateChanged(LinkState oldState, LinkState newState);
}
