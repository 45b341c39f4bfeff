/*
 * Acts only on ACTION_MEDIA_MOUNTED and hands the work to the application singleton's sd-card
 * sanity check. Every other broadcast action it receives passes through with no effect.
 */
package com.talmera.android.client.mediatransfer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.BeatsApplication;

/**
 * App-wide receiver for media mount and eject broadcasts: a card mounted while the app runs gets
 * the same sanity check as at start-up, so a changed card loses the old offline folder.
 */
public class MediaStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Eject and removal are handled by the download service and the settings screen.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            // Each mount broadcast triggers the check again; this receiver keeps no state between
            // broadcasts.
            BeatsApplication.getInstance().checkSdCardSanity();
        }
    }
}
