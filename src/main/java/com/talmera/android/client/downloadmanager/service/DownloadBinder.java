/*
 * Binder that holds a DownloadManagerService and returns that same instance from getService, so a
 * bound client can call the service directly.
 */
package com.talmera.android.client.downloadmanager.service;

import android.os.Binder;

public class DownloadBinder extends Binder {
	public DownloadBinder(DownloadManagerService service) {
		this.service = service;
	}

	public DownloadManagerService getService() {
		return service;
	}

    final DownloadManagerService service;
}
