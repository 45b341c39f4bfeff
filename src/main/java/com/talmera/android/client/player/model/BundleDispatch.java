/*
 * Runnable that delivers a state Bundle to one PlayerCallback by calling restoreState, so the
 * delivery can be posted to that listener's Handler.
 */
package com.talmera.android.client.player.model;

import android.os.Bundle;

import com.talmera.android.client.player.playback2.PlayerCallback;

final class BundleDispatch implements Runnable {
    final PlayerCallback listener;
    final Bundle bundle;

    BundleDispatch(PlayerCallback listener, Bundle bundle) {
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        listener.restoreState(bundle);
    }
}
