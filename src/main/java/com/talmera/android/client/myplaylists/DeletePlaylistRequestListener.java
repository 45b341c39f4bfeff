/*
 * Receives the result of one playlist deletion for a MyPlaylistsListFragment and counts successes
 * on that fragment. Only a response code equal to "OK" counts; any other code becomes a
 * SpiceException sent down the failure path, which logs, shows a delete-failed toast and refreshes
 * the fragment. The fragment's deleteDone and deleteTotal fields are shared state: each success
 * raises deleteDone, and the batch finishes when it reaches deleteTotal.
 */
package com.talmera.android.client.myplaylists;

import android.util.Log;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class DeletePlaylistRequestListener extends RetryingRequestListener {

    final MyPlaylistsListFragment fragment;

    DeletePlaylistRequestListener( MyPlaylistsListFragment listFragment) {
        fragment = listFragment;
    }

    /* (non-Javadoc)
     * @see com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener#onRequestSuccess(java.lang.Object)
     */
    @Override
    public void onRequestSuccess(Object result) {
        // The cast expects a CodeMessageResponse; any other result type throws ClassCastException.
        handleDeleteResponse((CodeMessageResponse) result);
    }

    /* (non-Javadoc)
     * @see com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener#onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException)
     */
    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // The retrying base class sees the error first; afterwards the fragment's data is
        // refreshed whatever the error was.
        super.onRequestFailure(requestError);
        Log.e(fragment.getClassName(), "Failure calling deletePlaylist:\n" + Log.getStackTraceString(requestError));
        Toast.makeText(fragment.getActivity(),
                fragment.getString(R.string.toast_error_playlists_delete_failed),
                Toast.LENGTH_SHORT).show();
        fragment.refreshData();
    }

    /**
     * Handles an invocation of the onRequestSuccess(..) callback.
     *
     * @param codeMessageResponse
     */
    public void handleDeleteResponse(CodeMessageResponse codeMessageResponse) {
        AppLog.log(false, fragment.getClassName(), "RemoveRequestListener - onRequestSuccess");

        // The code must be non-null here, or equals throws; a non-OK code becomes the
        // SpiceException message.
        if(!codeMessageResponse.getCode().equals("OK")) {
            onRequestFailure(new com.octo.android.robospice.persistence.exception.SpiceException(codeMessageResponse.getCode()));
            return;
        }

        fragment.setPendingRestore(true);
        // Example: with deleteTotal 3, the first two successes only flag a pending restore, and
        // the third makes deleteDone 3 and runs the completion block. Because the test is
        // equality, later successes past 3 do not run it again.
        fragment.deleteDone++;
        AppLog.log(false, fragment.getClassName(), "RemoveRequestListener - \t deleteCurrentCount: " + fragment.deleteDone);

        // Once every requested deletion has succeeded, finish the removal and refresh.
        if(fragment.deleteDone == fragment.deleteTotal) {
            // The selection count is cleared before the fragment handles the removal and refreshes
            // if needed.
            fragment.selectedCount = 0;
            fragment.onItemsRemoved();
            fragment.refreshDataIfNeeded();
        }

    }

}
