/*
 * Routes the reply to the paged activities request that BrowseActivitiesFragment starts back into
 * that fragment. A success is cast to ActivityResponse and passed to onDataReceived through
 * handleResponse. A failure runs the inherited RetryingRequestListener handling first, is logged,
 * and then makes the fragment show its error and close its request state.
 */
package com.talmera.android.client.browse;

import android.util.Log;

import com.talmera.androidsdk.model.activities.ActivityResponse;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class ActivitiesRequestCallback extends RetryingRequestListener {

    final BrowseActivitiesFragment fragment;

    ActivitiesRequestCallback(BrowseActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object responseData) {
        // The cast assumes the request was built with ActivityResponse as its result type. Any
        // other object throws ClassCastException here.
        ActivityResponse response = (ActivityResponse) responseData;

        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException rError) {
        super.onRequestFailure(rError);
        Log.e(BrowseActivitiesFragment.TAG, "onRequestFailure - getActivities:\n" + rError.getMessage());
        // handleError runs before finishRequest, so the error state is in place when the request
        // is marked finished.
        fragment.handleError();
        fragment.finishRequest();
    }


    public void handleResponse(final ActivityResponse response) {
        final boolean USE_SCALER = false;
        AppLog.log(USE_SCALER, BrowseActivitiesFragment.TAG, "onRequestSuccess");
        fragment.onDataReceived(response);
    }
}
