/*
 * Static helper only. It wraps the AudioManager call so that callers can pass a receiver that was
 * never created without checking for null themselves.
 */
package com.talmera.android.client.player.model.audio;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Media button receiver registration.
 */
public class MediaButtonHelper {

    /**
     * Stops the receiver from getting media button events; a null receiver was never registered.
     */
    public static void unregister(AudioManager audioManager, ComponentName receiver) {
        if (receiver != null) {
            audioManager.unregisterMediaButtonEventReceiver(receiver);
        }
    }
}
