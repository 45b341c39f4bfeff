/*
 * Routes the outcome of the curators page request back into BrowseCuratorsFragment. A success is
 * cast to CuratorResponse and given to onDataReceived through handleResponse. A failure runs the
 * inherited RetryingRequestListener handling, logs the message under the fragment's tag, and then
 * calls handleError followed by finishRequest.
 */
package com.talmera.android.client.browse;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.CuratorResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class CuratorsRequestCallback extends RetryingRequestListener {

    final BrowseCuratorsFragment fragment;

    CuratorsRequestCallback(BrowseCuratorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object responseData) {
        // The cast assumes the request produces CuratorResponse. Any other type throws
        // ClassCastException.
        CuratorResponse response = (CuratorResponse) responseData;

        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException rError) {
        // The inherited failure handling runs before the fragment is told about the error.
        super.onRequestFailure(rError);
        Log.e(BrowseCuratorsFragment.TAG, "onRequestFailure - getCurators:\n" + rError.getMessage());
        // handleError comes before finishRequest, so the error is shown before the request is
        // marked done.
        fragment.handleError();
        fragment.finishRequest();
    }


    public void handleResponse(final CuratorResponse response) {
        final boolean USE_SCALER = false;
        AppLog.log(USE_SCALER, BrowseCuratorsFragment.TAG, "onRequestSuccess");
        fragment.onDataReceived(response);
    }
}
