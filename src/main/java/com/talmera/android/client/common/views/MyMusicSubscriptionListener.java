/*
 * Applies the server's answer to the My Music status check started by
 * AddToMyLibraryRow.checkSubscription, setting the row's selected and added flags and its label.
 * An OK reply, or a null one, marks the object as in the library unless its data reports a partial
 * album. A partial album is instead marked as added but not selected, and the parent is told it is
 * loading, so the next refresh sends an add. Failures, including any non-OK code, leave the row
 * unselected except inside My Library, where it is shown as in the library.
 */
package com.talmera.android.client.common.views;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.MusicSubscription;
import com.talmera.androidsdk.model.MusicSubscriptionSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Handler for when a request is made for information on whether a track is subscribed.
 */
class MyMusicSubscriptionListener extends RetryingRequestListener<MusicSubscriptionSingleResponse> {
    final AddToMyLibraryRow owner;

    MyMusicSubscriptionListener(AddToMyLibraryRow owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(MusicSubscriptionSingleResponse response) {
        handleSubscriptionResponse(response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        // Inside My Library a failed check is not treated as absence: the row is selected and
        // keeps the successful label.
        if (owner.parentFragmentIsMyLibrary) {
            owner.selected = true;
            owner.showAddState(owner.getSuccessfulStatusObjectString());
        } else {
            owner.selected = false;
        }
        Log.i(owner.logTag, "Not subscribed to My Music yet: " + requestError.getLocalizedMessage());
    }

    public void handleSubscriptionResponse(MusicSubscriptionSingleResponse response) {
        AppLog.log(false, owner.logTag, "MyMusicSubscriptionListener - onRequestSuccess: " + (response == null ? null : response.getCode()));
        // A null response or missing data reaches the subscribed branch; a response with no data
        // is treated as subscribed.
        if (response == null || "OK".equals(response.getCode())) {
            if (response == null || response.getData() == null) {
                owner.selected = true;
                owner.showAddState(owner.getSuccessfulStatusObjectString());
            } else {
                MusicSubscription item = response.getData();

                AppLog.log(false, owner.logTag, "\t item.isPartialAlbum(): " + item.isPartialAlbum());
                AppLog.log(false, owner.logTag, "\t item.getTotalTracks(): " + item.getTotal_tracks());
                AppLog.log(false, owner.logTag, "\t item.getMyMusicTrackCount(): " + item.getMymusic_track_count());

                // Loading stays on until AddToLibraryListener turns it off after a successful add.
                if (item.isPartialAlbum()) {
                    owner.addRowEventListener.setLoading(true);
                    owner.added = true;
                    owner.selected = false;
                } else {
                    owner.selected = true;
                    owner.showAddState(owner.getSuccessfulStatusObjectString());
                }
            }
        } else {
            // Any other code is treated as not subscribed.
            onRequestFailure(new com.octo.android.robospice.persistence.exception.SpiceException("404 error returned."));
        }
    }
}
