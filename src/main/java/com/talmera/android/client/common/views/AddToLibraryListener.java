/*
 * Handles the server's reply to an add-to-My-Library request sent by an AddToMyLibraryRow, and
 * updates that row's state and UI directly through its fields. A reply with code OK marks the row
 * as in the library, broadcasts a list update and, when asked, updates offline relations. Any
 * other code is routed into the failure path, which shows an error toast.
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
 * Listener for a request to add a song to My Library
 */
class AddToLibraryListener extends RetryingRequestListener<CodeMessageResponse> {
    final AddToMyLibraryRow owner;
    private boolean updateRelations;

    /**
     * updateRelations is true for adds started from the row's refresh and false for the add
     * started from onShow, so only the former touch offline storage.
     */
    public AddToLibraryListener(AddToMyLibraryRow owner, boolean updateRelations) {
        this.owner = owner;
        this.updateRelations = updateRelations;
    }

    @Override
    public void onRequestSuccess(CodeMessageResponse response) {
        handleAddResponse(response);

    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Toast.makeText(owner.parentActivity, owner.getResources().getString(R.string.toast_error_add_to_my_library_failed), Toast.LENGTH_SHORT).show();
    }

    public void handleAddResponse(CodeMessageResponse response) {
        AppLog.log(false, owner.logTag, "AddOrSubscribeListener - onRequestSuccess: " + response.getCode());
        if (response.getCode().equals("OK")) {
            // The owner's onHide stores a fresh My Music song list id and cancels its pending My
            // Music requests before the update is broadcast.
            owner.onHide();
            Intent intent = new Intent(ListEvent.UPDATE.toString());
            android.support.v4.content.LocalBroadcastManager.getInstance(owner.parentActivity.getBaseContext()).sendBroadcast(intent);
            owner.selected = true;
            owner.added = false;
            owner.showAddStateFromResource(R.string.remove_from_my_library);
            if (updateRelations) {
                owner.updateRelations();
            }
            owner.addRowEventListener.showContent();
            owner.addRowEventListener.setLoading(false);   // Tell the parent we aren't busy any more.
        } else {
            onRequestFailure(new com.octo.android.robospice.persistence.exception.SpiceException(response.getCode()));
        }
    }
}
