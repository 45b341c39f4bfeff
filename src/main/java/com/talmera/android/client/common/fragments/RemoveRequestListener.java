/*
 * Handles the response of a remove or unsubscribe request for a selectable list fragment. A
 * request failure logs the error, shows the list again and toasts a message. A response whose code
 * is not OK runs that same failure path with the code as its message. The reset and refresh that
 * follow run in either case.
 */
package com.talmera.android.client.common.fragments;

import android.util.Log;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class RemoveRequestListener extends RetryingRequestListener<CodeMessageResponse> {
    final SelectableListFragment owner;

    RemoveRequestListener(SelectableListFragment selectableListFragment) {
        owner = selectableListFragment;
    }

    @Override
    public void onRequestSuccess(CodeMessageResponse codeMessageResponse) {
        handleRemoveResponse(codeMessageResponse);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {

        super.onRequestFailure(spiceException);
        Log.e(owner.getClassName(), "Failure remove/bulkRemove or unsubscribe/bulkUnsubscribe: "
                + Log.getStackTraceString(spiceException));

        owner.emptyState.showListView();
        Toast.makeText(owner.getActivity(), owner.getString(R.string.toast_error_remove_failed),
                Toast.LENGTH_SHORT).show();
    }

    public void handleRemoveResponse(CodeMessageResponse codeMessageResponse) {

        AppLog.log(false, owner.getClassName(), "RemoveRequestListener - onRequestSuccess");

        if (!codeMessageResponse.getCode().equals("OK")) {
            onRequestFailure(new SpiceException(codeMessageResponse.getCode()));
        }

        // refresh the current list and related tabs
        owner.selectedCount = 0;
        // The other tabs are told through the update broadcast, which only marks them for restore,
        // while this list refreshes directly.
        owner.onItemsRemoved();
        owner.broadcastTabsUpdate();
        owner.refreshDataIfNeeded();
    }
}
