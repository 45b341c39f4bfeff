/*
 * Broadcast receiver that reads the network quality on every broadcast it gets. When the quality
 * is not 0 and downloads are neither paused nor running, it asks the download service to start the
 * next track.
 */
package com.talmera.android.client.downloadmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.common.util.Utils;

class ConnectivityReceiver extends BroadcastReceiver {
	ConnectivityReceiver(DownloadManagerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int networkQuality = Utils.getNetworkQuality(context);
		// A quality of 0 is ignored. Any other value can start a download.
		switch (networkQuality) {
		case 0:
			break;
		default:
			if (!DownloadManagerService.isPausedState() && !DownloadManagerService.downloading.get()) {
				// pick up next track for download
				DownloadManagerService.beginNext();
			}
			break;
		}
	}

    final DownloadManagerService service;
}
