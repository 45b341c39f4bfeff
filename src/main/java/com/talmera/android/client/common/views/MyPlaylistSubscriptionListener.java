/*
 * Applies the reply to PlaylistSubscribeMenuRow's subscription check. A null reply or code OK
 * marks the playlist as subscribed and shows the successful label. Any other code goes through
 * onRequestFailure, which leaves the row unselected unless it sits in My Library, where it is
 * shown as subscribed anyway.
 */
package com.talmera.android.client.common.views;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class MyPlaylistSubscriptionListener extends RetryingRequestListener<CodeResponse> {
    final PlaylistSubscribeMenuRow owner;

    MyPlaylistSubscriptionListener(PlaylistSubscribeMenuRow owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(CodeResponse response) {
        handleCodeResponse(response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);

        // For example, a reply with any code other than OK inside My Library still sets selected
        // to true and shows the unsubscribe or delete label.
        if (owner.parentFragmentIsMyLibrary) {
            owner.selected = true;
            owner.showAddState(owner.getSuccessfulStatusObjectString());
        } else {
            owner.selected = false;
        }
        Log.i(owner.logTag, "Not subscribed to My Playlist: " + requestError.getLocalizedMessage());
    }

    public void handleCodeResponse(CodeResponse response) {
        AppLog.log(false, owner.logTag, "MyPlaylistSubscriptionListener - onRequestSuccess: " + (response == null ? null : response.getCode()));
        // A null response, as an empty body gives, is treated as subscribed.
        if (response == null || "OK".equals(response.getCode())) {
            owner.selected = true;
            owner.showAddState(owner.getSuccessfulStatusObjectString());
        } else {
            onRequestFailure(new com.octo.android.robospice.persistence.exception.SpiceException("404 error returned."));
        }
    }
}
