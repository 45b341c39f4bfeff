/*
 * Receives the result of an album-page request for one discography list page and hands it back to
 * that page. A success is cast to AlbumsResponse and passed to onDataReceived. A cancelled request
 * is only logged. Any other failure, a null exception included, makes the page show its error and
 * end the request.
 */
package com.talmera.android.client.profile.discography2;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class AlbumsCallback extends RetryingRequestListener{

    final DiscographyListFragment fragment;

    public AlbumsCallback(DiscographyListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object result) {
        handleResponse((AlbumsResponse)result);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        super.onRequestFailure(spiceException);
        // Cancellation happens when requestNextPage replaces an in-flight request, so it is logged
        // as a warning and leaves the page's state alone.
        if (spiceException != null && spiceException instanceof RequestCancelledException){
            Log.w(DiscographyListFragment.TAG, "onRequestFailure - Cancelled request to fetch getArtistAlbumByFormat.");
        } else {
            Log.e(DiscographyListFragment.TAG, "onRequestFailure - Failure loading the getArtistAlbumByFormat:\n"
                    + Log.getStackTraceString(spiceException));
            fragment.handleError();
            fragment.finishRequest();
        }
    }

    public void handleResponse(AlbumsResponse response) {
        AppLog.log(false, fragment.getClassName(), "onRequestSuccess");
        fragment.onDataReceived(response);
    }
}
