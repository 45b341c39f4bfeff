/*
 * Receives the track request's response, stores its data on the fragment, and starts the track
 * share when a track came back.
 */
package com.talmera.android.client.share;

import com.talmera.androidsdk.model.SingleTrackResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * A {@link RetryingRequestListener} that assigns a loaded track
 * to its parent {@link ShareContentFragment}.
 */
class TrackResponseCallback extends RetryingRequestListener {

    final ShareContentFragment fragment;

    TrackResponseCallback(final ShareContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(final Object response) {
        onTrackLoaded((SingleTrackResponse) response);
    }

    public void onTrackLoaded(
            final SingleTrackResponse response) {
        fragment.track = response.getData();
        // A null track is still stored, but shareTrack is called only for a present one, with null
        // as its second argument.
        if (fragment.track != null) {
            fragment.shareTrack(fragment.track, null);
        }
    }
}
