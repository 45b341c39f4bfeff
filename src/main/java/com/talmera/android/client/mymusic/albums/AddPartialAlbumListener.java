/*
 * Handles the result of the add-remaining-tracks request that the album detail fragment starts. A
 * response coded "OK" clears the My Music cache, broadcasts a list update and reloads the detail
 * screen. Any other code ends in a short error toast, the same as a transport failure.
 */
package com.talmera.android.client.mymusic.albums;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.ListEvent;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class AddPartialAlbumListener extends RetryingRequestListener {
    final MyMusicAlbumDetailFragment fragment;

    AddPartialAlbumListener(MyMusicAlbumDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object result) {
        onAddResponse((CodeMessageResponse)result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.toast_error_partial_album_add_remaining_songs_failed), Toast.LENGTH_SHORT).show();
    }

    public void onAddResponse(CodeMessageResponse response) {
        AppLog.d(false, MyMusicAlbumDetailFragment.TAG, "AddOrSubscribeListener - onRequestSuccess: " + response.getCode());

        // Only the literal code "OK" counts as success. The cache is cleared before refreshData so
        // the reload is not answered from pages stored before the add.
        if (response.getCode().equals("OK")) {
            fragment.clearCache();

            Intent intent = new Intent(ListEvent.UPDATE.toString());
            LocalBroadcastManager.getInstance(fragment.getActivity().getBaseContext()).sendBroadcast(intent);

            fragment.refreshData();
        }
        else {
            // A non-OK code is wrapped in an exception that carries the code, so it takes the same
            // failure path and toast as a network error.
            onRequestFailure(new com.octo.android.robospice.persistence.exception.SpiceException(response.getCode()));
        }
    }
}
