/*
 * Routes the outcome of the genres page request back into BrowseGenresFragment. A success is cast
 * to GenreResponse and passed to onDataReceived through handleResponse. A failure runs the
 * inherited RetryingRequestListener handling, is logged under the fragment's tag, and then
 * triggers handleError and finishRequest in that order.
 */
package com.talmera.android.client.browse;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.genres.GenreResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class GenresRequestCallback extends RetryingRequestListener {

    final BrowseGenresFragment fragment;


    GenresRequestCallback(BrowseGenresFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRequestSuccess(Object responseData) {
        // The cast assumes the request result is a GenreResponse. Any other type throws
        // ClassCastException.
        GenreResponse response = (GenreResponse) responseData;

        handleResponse(response);
    }


    @Override
    public void onRequestFailure(SpiceException rError) {
        // The inherited handling runs first, before anything is logged or the fragment is told.
        super.onRequestFailure(rError);
        Log.e(BrowseGenresFragment.TAG, "onRequestFailure - getAllGenres:\n" + rError.getMessage());
        // The error is shown before finishRequest closes the request state.
        fragment.handleError();
        fragment.finishRequest();
    }


    public void handleResponse(final GenreResponse response) {
        final boolean USE_SCALER = false;
        AppLog.log(USE_SCALER, BrowseGenresFragment.TAG, "onRequestSuccess");
        fragment.onDataReceived(response);

    }
}
