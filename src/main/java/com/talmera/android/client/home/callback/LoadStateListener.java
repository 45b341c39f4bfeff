package com.talmera.android.client.home.callback;

/**
 * Told by the application when the offline state changes, so a screen or service can reload for
 * it.
 */
public interface LoadStateListener {

    /**
     * @param offline true when the app is now in offline mode
     */
    void onStateChanged(boolean offline);
}
