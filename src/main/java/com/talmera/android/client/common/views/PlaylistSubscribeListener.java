/*
 * Applies the reply to a playlist subscribe request sent by PlaylistSubscribeMenuRow. Code OK
 * marks the row as subscribed, cancels its pending playlist requests through onHide, broadcasts a
 * list update and switches the label to unsubscribe. Any other code becomes a failure carrying
 * that code, which shows an error toast.
 */
package com.talmera.android.client.common.views;

import android.content.Intent;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.ListEvent;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Handler for subscribing to a playlist.
 */
class PlaylistSubscribeListener extends RetryingRequestListener<CodeMessageResponse> {
    final PlaylistSubscribeMenuRow owner;

    PlaylistSubscribeListener(PlaylistSubscribeMenuRow owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(CodeMessageResponse response) {
        handleSubscribeResponse(response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Toast.makeText(owner.parentActivity, owner.getResources().getString(R.string.toast_error_subscribe_to_playlist_failed), Toast.LENGTH_SHORT).show();
    }

    public void handleSubscribeResponse(CodeMessageResponse response) {
        AppLog.log(false, owner.logTag, "AddOrSubscribeListener - onRequestSuccess: " + response.getCode());
        if (response.getCode().equals("OK")) {
            owner.selected = true;
            // onHide here cancels only PlaylistApi requests on the row's fragmentApiManager.
            owner.onHide();
            Intent intent = new Intent(ListEvent.UPDATE.toString());
            android.support.v4.content.LocalBroadcastManager.getInstance(owner.parentActivity.getBaseContext()).sendBroadcast(intent);
            owner.showAddStateFromResource(R.string.unsubscribe_from_playlist);
        } else {
            // Wrapping the code in a SpiceException reuses the failure path, so a non-OK reply
            // shows the same toast as a request that failed outright.
            onRequestFailure(new com.octo.android.robospice.persistence.exception.SpiceException(response.getCode()));
        }
    }
}
