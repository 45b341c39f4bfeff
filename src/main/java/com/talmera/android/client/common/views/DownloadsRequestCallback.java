/*
 * Request callback that, on success, marks the row as not downloaded and tells its listener the
 * download stopped. For rows with filterOffline set, it also sends a local DATA_CHANGED broadcast.
 */
package com.talmera.android.client.common.views;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talmera.android.client.common.fragments.ListEvent;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

class DownloadsRequestCallback extends RetryingRequestListener {
    final OptionsMenuDownloadRow row;

    DownloadsRequestCallback(OptionsMenuDownloadRow downloadRow) {
        row = downloadRow;
    }

    @Override
    public void onRequestSuccess(Object convertedResponse) {
        notifyDownloadsChanged((List) convertedResponse);
    }

    public void notifyDownloadsChanged(List list) {
        row.setIsDownloaded(false);

        // The listener is optional; when it is null, no one is notified.
        if (row.downloadRowListener != null) {
            row.downloadRowListener.onStop();
        }

        if (row.filterOffline) {
            LocalBroadcastManager.getInstance(row.parentActivity.getBaseContext()).sendBroadcast(new Intent(ListEvent.DATA_CHANGED.toString()));
        }
    }
}
