/*
 * Handles a tracks request made for a SentenceLoader: success appends the received tracks to the
 * loader's shared list and passes the loader's container to its callback, and failure logs and
 * calls the callback's onFailure.
 */
package com.talmera.android.client.player.contexts;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.sentence.events.SentenceRefreshEvent;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;

class SentenceTracksCallback extends RetryingRequestListener<TracksResponse> {

    final SentenceLoader owner;

    SentenceTracksCallback(final SentenceLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(TracksResponse result) {
        onTracksReceived(result);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);

        AppLog.log(SentenceLoader.TAG, "Could not load tracks for The Sentence.");

        final LoaderCallback callback = owner.getCallback();
        if (callback != null) {
            callback.onFailure();
        }
    }

    public void onTracksReceived(final TracksResponse response) {
        AppLog.log(SentenceLoader.TAG, "Received tracks for The Sentence.");

        // A null response or null data is ignored entirely, so the callback gets neither onLoaded
        // nor onFailure.
        if (response != null && response.getData() != null) {
            final ArrayList<Track> tracks = (ArrayList<Track>) response.getData();

            // Define the Sentence just on the first refresh
            if (owner.tracks.size() == 0) {
                // This check runs before addAll, so the creation report and refresh event fire
                // only while the list is still empty; a first batch with no tracks leaves it
                // empty, and the next batch fires them again.
                owner.reportSentenceCreated();
                BeatsApplication.getInstance().getEventBus().post(new SentenceRefreshEvent());
            }

            owner.tracks.addAll(tracks);

            final LoaderCallback callback = owner.getCallback();
            if (callback != null) {
                callback.onLoaded(owner.container);
            }
        }
    }
}
