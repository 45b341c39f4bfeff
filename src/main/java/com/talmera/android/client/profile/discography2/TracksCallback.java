/*
 * Receives the result of a track-page request and hands it back to the TracksFragment that made
 * it. A success is cast to TracksResponse and passed to onDataReceived. A cancelled request is
 * only logged. Any other failure, a null exception included, shows the page's error and ends the
 * request.
 */
package com.talmera.android.client.profile.discography2;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class TracksCallback extends RetryingRequestListener{
    final TracksFragment f;

    public TracksCallback(TracksFragment f) {
        super();
        this.f = f;
    }

    @Override
    public void onRequestSuccess(Object result) {
        handleResponse((TracksResponse)result);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        super.onRequestFailure(spiceException);
        // Cancellation comes from requestNextPage replacing an earlier request, so the page's
        // state is left as it is.
        if (spiceException != null && spiceException instanceof RequestCancelledException){
            Log.w(TracksFragment.TAG, "onRequestFailure - Cancelled request to fetch getArtistTotalTracks.");
        } else {
            Log.e(TracksFragment.TAG, "onRequestFailure - Failure loading getArtistTotalTracks:\n"
                    + Log.getStackTraceString(spiceException));
            f.handleError();
            f.finishRequest();
        }
    }

    public void handleResponse(TracksResponse response) {
        AppLog.log(false,f.getClassName(), "onRequestSuccess");
        f.onDataReceived(response);
    }
}
