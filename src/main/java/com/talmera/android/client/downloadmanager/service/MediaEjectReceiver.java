/*
 * Halts an ongoing download when media is ejected or removed while offline storage is on the SD
 * card. It stops the current downloader, asks the service to stop downloading, and then marks the
 * state FORCED_PAUSE.
 */
package com.talmera.android.client.downloadmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

class MediaEjectReceiver extends BroadcastReceiver {
	MediaEjectReceiver(DownloadManagerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (Intent.ACTION_MEDIA_EJECT.equals(action)
				|| Intent.ACTION_MEDIA_REMOVED.equals(action)) {
            // Other broadcast actions, a non-SD storage folder, or any state other than ONGOING
            // leave the download untouched.
            if (PreferencesStore.getStorageFolder() == StorageLocation.OFFLINE_SDCARD
				    && DownloadManagerService.getCurrentState() == DownloadStatus.ONGOING) {
                // The downloader may already be gone, so it is checked for null before it is
                // stopped. The service stop and the state change still happen either way.
                if (DownloadManagerService.currentDownloader != null) {
					DownloadManagerService.currentDownloader.stop2();
                }

                service.stopDownload();
				DownloadManagerService.setCurrentState(DownloadStatus.FORCED_PAUSE);
			}
		}
	}

  final DownloadManagerService service;
}
