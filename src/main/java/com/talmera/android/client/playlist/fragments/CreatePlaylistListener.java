/*
 * Handles the result of a create-playlist request made by CreatePlaylistFragment, reading that
 * fragment's fields directly. On success it records a playlist-create analytics event from the
 * form's current state, broadcasts a playlist update and finishes the host activity with the
 * server response as its result. On failure, or a success with no data, it clears the owner's
 * creating flag and shows an error toast.
 */
package com.talmera.android.client.playlist.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.PlaylistEvent;
import com.talmera.androidsdk.toolbox.core.models.playlist.CreatePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class CreatePlaylistListener extends RetryingRequestListener {

    final CreatePlaylistFragment owner;

    CreatePlaylistListener(CreatePlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(Object response) {
        // The cast assumes the request was typed for CreatePlaylistResponse, and any other type
        // fails here with a ClassCastException.
        handleCreateSuccess((CreatePlaylistResponse) response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        // The superclass handles the failure first, and then the owner's creating flag is cleared
        // so another create can be started.
        super.onRequestFailure(error);
        owner.creating = false;
        Log.e(CreatePlaylistFragment.LOG_TAG, error.getLocalizedMessage());
        Toast.makeText(owner.getActivity(), owner.getString(R.string.toast_error_create_playlist_failed), Toast.LENGTH_LONG).show();
    }

    /**
     * Public so callers can pass an already typed response, and onRequestSuccess only casts and
     * forwards to it.
     */
    public void handleCreateSuccess(CreatePlaylistResponse response) {
        AppLog.log(false, CreatePlaylistFragment.LOG_TAG, "CreatePlaylistListener - onRequestSuccess");
        // Cleared before the data check, so both branches leave the owner ready for another
        // attempt.
        owner.creating = false;
        if (response.getData() != null) {
            // The event's target id is the new playlist's server id, so the event can only be
            // built once the response carries data.
            PlaylistEvent event = new PlaylistEvent(Event.EventType.PLAYLIST_CREATE, Event.TargetType.PLAYLIST, response.getData().getId(), null);
            // Access, cover and name are read from the form as it is now rather than from the
            // response, so they describe what the user submitted.
            event.setAccess(owner.privateSwitch.isChecked() ? PlaylistEvent.AccessStatus.PRIVATE : PlaylistEvent.AccessStatus.PUBLIC);
            event.setCoverImage(owner.imageFile != null);
            event.setDescription(owner.description);
            event.setName(owner.titleEdit.getText().toString());
            EventTracker.getInstance().recordEvent(event);
            // The local broadcast uses the same UPDATED action as EditPlaylistFragment, so
            // playlist screens listening for it can refresh.
            android.support.v4.content.LocalBroadcastManager.getInstance(owner.getActivity()).sendBroadcast(new Intent(PlaylistEventType.UPDATED.toString()));
            Bundle result = new Bundle();
            // The caller reads the response back from the result intent under the key
            // "playlist_response".
            result.putParcelable("playlist_response", response);
            Intent data = new Intent();
            data.putExtras(result);
            owner.getActivity().setResult(Activity.RESULT_OK, data);
            owner.getActivity().finish();
        } else {
            Toast.makeText(owner.getActivity(), owner.getString(R.string.toast_error_create_playlist_failed), Toast.LENGTH_LONG).show();
        }
    }
}
