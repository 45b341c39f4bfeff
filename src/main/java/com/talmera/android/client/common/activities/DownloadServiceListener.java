/*
 * Fills the activity's serviceBinding and downloadManagerService when the download service
 * connects, then broadcasts the BOUNDED bind mode locally; on disconnect it sets both back to
 * null.
 */
package com.talmera.android.client.common.activities;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talmera.android.client.ServiceListener;
import com.talmera.android.client.downloadmanager.service.BindMode;
import com.talmera.android.client.downloadmanager.service.DownloadBinder;

/**
 * Keeps the activity's reference to the download service while it is bound.
 */
class DownloadServiceListener implements ServiceListener<DownloadBinder> {

    final BaseActivity activity;

    DownloadServiceListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(DownloadBinder binder) {
        // Both fields are set before the broadcast, so a receiver reacting to it already finds the
        // service.
        activity.serviceBinding = binder;
        activity.downloadManagerService = binder.getService();
        // The screens waiting for the service (a download notification that arrived before it,
        // the drawer's download indicator) are told that it is bound.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BindMode.BOUNDED.toString()));
    }

    @Override
    public void onServiceDisconnected() {
        // Cleared so getDownloadManagerService returns null again rather than a disconnected
        // service.
        activity.serviceBinding = null;
        activity.downloadManagerService = null;
    }
}
