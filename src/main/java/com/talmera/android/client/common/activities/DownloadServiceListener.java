package com.talmera.android.client.common.activities;

import com.talmera.android.client.ServiceListener;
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
        activity.serviceBinding = binder;
        activity.downloadManagerService = binder.getService();
    }

    @Override
    public void onServiceDisconnected() {
        activity.serviceBinding = null;
        activity.downloadManagerService = null;
    }
}
