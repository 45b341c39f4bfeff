/*
 * Connector for DownloadManagerService with DownloadBinder as its binder type. Its only job is to
 * give the ServiceConnector base the service class.
 */
package com.talmera.android.client.downloadmanager.service;

import android.content.Context;

import com.talmera.android.client.ServiceConnector;

public class DownloadServiceHelper extends
		ServiceConnector<DownloadManagerService, DownloadBinder> {

	public DownloadServiceHelper(Context context) {
		super(context);
	}

	@Override
	protected Class<DownloadManagerService> getServiceClass() {
		return DownloadManagerService.class;
	}
}
