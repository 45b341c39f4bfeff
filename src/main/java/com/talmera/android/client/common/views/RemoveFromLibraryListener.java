/*
 * Applies the reply to a remove-from-My-Library request sent by AddToMyLibraryRow. Code OK clears
 * selected and runs the row's onHide, which stores a new song list id and cancels pending My Music
 * requests. It then broadcasts a list update, restores the add label and tells the parent to show
 * its empty state. Any other code becomes a failure that shows an error toast.
 */
package com.talmera.android.client.common.views;

import android.content.Intent;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.ListEvent;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class RemoveFromLibraryListener extends RetryingRequestListener<CodeMessageResponse> {
    final AddToMyLibraryRow owner;

    RemoveFromLibraryListener(AddToMyLibraryRow owner) {
        this.owner = owner;

    }
    @Override
    public void onRequestSuccess(CodeMessageResponse response) {
        handleRemoveResponse(response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Toast.makeText(owner.parentActivity, owner.getResources().getString(R.string.toast_error_remove_from_my_library_failed), Toast.LENGTH_SHORT).show();
    }

    public void handleRemoveResponse(CodeMessageResponse response) {
        AppLog.log(false, owner.logTag, "RemoveOrUnsubscribeListener - onRequestSuccess: " + response.getCode());
        if (response.getCode().equals("OK")) {
            owner.selected = false;
            owner.onHide();
            Intent intent = new Intent(ListEvent.UPDATE.toString());
            android.support.v4.content.LocalBroadcastManager.getInstance(owner.parentActivity).sendBroadcast(intent);
            owner.showRemoveState(R.string.add_to_my_library);
            // showEmpty is the counterpart of showContent, which the add listener calls after a
            // successful add.
            owner.addRowEventListener.showEmpty();
        } else {
            onRequestFailure(new com.octo.android.robospice.persistence.exception.SpiceException(response.getCode()));
        }
    }
}
