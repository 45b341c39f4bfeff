/*
 * Finishes the edit screen after the playlist was saved through SavePlaylistTask, returning the
 * result intent it was given. On failure it hides the loader and turns the activity's buttons back
 * on, so the editor stays open for another save.
 */
package com.talmera.android.client.playlist.fragments;

import android.app.Activity;
import android.content.Intent;

import com.talmera.android.client.playlist.activities.EditPlaylistActivity;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class UpdatePlaylistListener extends RetryingRequestListener {

    final EditPlaylistFragment fragment;
    final Intent resultIntent;

    UpdatePlaylistListener(EditPlaylistFragment fragment, Intent resultIntent) {
        this.fragment = fragment;
        this.resultIntent = resultIntent;
    }

    @Override
    public void onRequestSuccess(Object response) {
        // The Boolean is not checked, and any success finishes with RESULT_OK.
        finishWithResult((Boolean) response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        super.onRequestFailure(error);
        // The track list stays hidden here, and only the loader is hidden.
        fragment.loader.hide();
        ((EditPlaylistActivity) fragment.getActivity()).enableButtons();
    }

    public void finishWithResult(Boolean response) {
        fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        fragment.getActivity().finish();
    }
}
