package com.talmera.android.client;

/**
 * A listener for Service connections.
 */
public interface ServiceListener<B> {

    /**
     * Called when the service is connected.
     * @param binder the service binder.
     */
    void onServiceConnected(B binder);

    /**
     * Called when the service is disconnected.
     */
    void onServiceDisconnected();
}
