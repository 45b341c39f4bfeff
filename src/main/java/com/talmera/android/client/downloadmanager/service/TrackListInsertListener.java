/*
 * Listener for inserting a whole track list into the local database. Success does nothing here.
 * Failure logs the stack trace and shows a short toast, with the service as Context, warning that
 * offline mode may list the wrong tracks.
 */
package com.talmera.android.client.downloadmanager.service;

import android.util.Log;
import android.widget.Toast;

import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class TrackListInsertListener extends RetryingRequestListener<Boolean> {
    TrackListInsertListener(DownloadManagerService service) {
        this.service = service;
    }

    @Override
    public void onRequestSuccess(final Boolean isSuccess) {
        onTrackListInserted(isSuccess);
    }

    @Override
    public void onRequestFailure(final SpiceException spiceException) {
        // inform the user the local db is not up to date
        Log.e(DownloadManagerService.TAG,
            "Error inserting track list, offline mode may not show the correct tracks. "
                + Log.getStackTraceString(spiceException));
        Toast
            .makeText(
                    service,
                    "Error inserting track list, offline mode may not show the correct tracks.",
                    Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty, so a successful insert has no effect in this class.
     */
    public void onTrackListInserted(final Boolean isSuccess) {
    	// no op
    }
    
    /**
     * Service used as the Context for the failure toast.
     */
    final DownloadManagerService service;
}
