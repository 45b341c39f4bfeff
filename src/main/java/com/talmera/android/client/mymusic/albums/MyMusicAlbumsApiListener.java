/*
 * Receives pages of the user's albums for the albums list fragment and passes each successful
 * response straight to onDataReceived. A cancelled request, such as one replaced by
 * requestNextPage, is only logged. Any other failure makes the fragment show its error and finish
 * the request.
 */
package com.talmera.android.client.mymusic.albums;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

public class MyMusicAlbumsApiListener extends RetryingRequestListener {
    final MyMusicAlbumsFragment fragment;

    protected MyMusicAlbumsApiListener(MyMusicAlbumsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object result) {
        onAlbumsResponse((AlbumsResponse) result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        // A cancellation skips handleError and finishRequest, leaving the fragment's state to the
        // request that replaced it.
        if (requestError != null && requestError instanceof com.octo.android.robospice.exception.RequestCancelledException) {
            Log.w(fragment.getClassName(), "onRequestFailure - Cancelled request to fetch getAlbums().");
        }
        else {
            Log.e(fragment.getClassName(), "onRequestFailure - Failure loading the getAlbums() API:\n" + Log.getStackTraceString(requestError));
            fragment.handleError();
            fragment.finishRequest();
        }
    }

    public void onAlbumsResponse(AlbumsResponse result) {
        AppLog.d(false, fragment.getClassName(), "onRequestSuccess");

        fragment.onDataReceived(result);
    }
}
