/*
 * Receives the result of removing offline files for the sound quality screen. On success it
 * broadcasts a local list update and refreshes the space-used display if the fragment is still
 * resumed. On failure it lets the retrying base class handle the error first, then logs it and
 * shows a short toast.
 */
package com.talmera.android.client.settings.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.fragments.ListEvent;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class RemoveOfflineCallback extends RetryingRequestListener {

    final SoundQualityFragment fragment;

    RemoveOfflineCallback(SoundQualityFragment host) {
        this.fragment = host;
    }

    @Override
    public void onRequestSuccess(Object o) {
        // The request's result must be a Boolean; the value is passed on but does not change what
        // happens.
        handleRemovalResult((Boolean) o);
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        super.onRequestFailure(requestError);

        Log.e(SoundQualityFragment.TAG, "Error occurred during offline removal: " + Log.getStackTraceString(requestError));

        // The application context is used, so the toast does not depend on the fragment still
        // being attached.
        Toast.makeText(BeatsApplication.getAppContext(),
                "Error occurred during offline file removal, please try again",
                Toast.LENGTH_SHORT).show();
    }

    public void handleRemovalResult(Boolean success) {
        // Tell the lists that the offline content has changed
        LocalBroadcastManager.getInstance(BeatsApplication.getAppContext())
                .sendBroadcast(new Intent(ListEvent.UPDATE.toString()));
        // The broadcast goes out every time, but the space display is refreshed only while the
        // fragment is resumed.
        if (fragment.isResumed()) {
            fragment.updateSpaceUsed();
        }
    }
}
