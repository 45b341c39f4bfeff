/*
 * Base listener for the editor's saves. Each reply, whether success or failure, lowers the
 * fragment's pendingRequests count and asks the fragment to finish. The count therefore has to be
 * raised once for every request that is sent.
 */
package com.talmera.android.client.playlist.fragments;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.talmera.android.client.R;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * One of the editor's saves is back, done or not; the editor finishes once every save is back.
 */
abstract class EditorSaveListener<T> extends RetryingRequestListener<T> {

    final EditPlaylistFragment fragment;

    EditorSaveListener(EditPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(T response) {
        --fragment.pendingRequests;
        fragment.finalizeIfDone();
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        // A failed save still counts as returned; without this decrement the editor would keep
        // waiting for it.
        --fragment.pendingRequests;
        // The editor stays open, with its buttons back, once the other saves are in.
        fragment.needsRefresh = true;
        Toast.makeText(fragment.getActivity(), R.string.edit_playlist_save_failure_message, Toast.LENGTH_SHORT).show();
        fragment.finalizeIfDone();
    }
}
