/*
 * Reacts to the broadcast sent once the download service is bound. A stored pendingNotificationId
 * opens the downloads screen for that download, but only if any downloader exists. The download
 * indicator is refreshed on every broadcast.
 */
package com.talmera.android.client.navigation.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.downloadmanager.service.DownloadManagerService;

/**
 * Told when the download service is bound. A download notification that arrived before that is
 * handled now, and the drawer's download indicator is brought up to date.
 */
class DownloadServiceReceiver extends BroadcastReceiver {

    final MainBeatsActivity activity;

    DownloadServiceReceiver(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.pendingNotificationId != null) {
            if (DownloadManagerService.getDownloaders().size() > 0) {
                activity.showDownloadsFragment(activity.pendingNotificationId);
            }
            // Cleared even when no downloaders exist, so a later broadcast never acts on an old
            // id.
            activity.pendingNotificationId = null;
        }
        activity.refreshDownloadIndicator();
    }
}
