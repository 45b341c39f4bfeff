/*
 * Handles the response to a paged request for more tracks of the group that was playing when the
 * request was made. A successful page is applied only if the service still holds that same group
 * object and the page's offset equals the current list length. The tracks are then appended to the
 * service's list in place, their shuffled ids are appended when shuffle is on, and a TRACKS_LOADED
 * event is sent through PlayerStateNotifier. Failures are passed to the base listener and then
 * logged.
 */
package com.talmera.android.client.player.model;

import android.os.Bundle;
import android.util.Log;

import com.talmera.android.client.common.model.BroadcastConstants;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

class ContainerAppendCallback extends RetryingRequestListener {

    final MusicService service;

	/**
	 * The group captured when the request was made, compared by identity with the service's
	 * current group.
	 */
	private final TrackGroup group;

	@Override
	public void onRequestSuccess(Object response) {
        handleTracksResponse((TracksResponse)response);
	}

    public ContainerAppendCallback(MusicService service, TrackGroup group) {
        this.service = service;
        this.group = group;
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        super.onRequestFailure(requestError);
        AppLog.log(false, MusicService.LOG_TAG, "ContainerAppendResponse - onRequestFailure");
        Log.e(MusicService.LOG_TAG, "Could not fetch the next batch of album tracks.", requestError);
    }

    public void handleTracksResponse(TracksResponse r) {

        AppLog.log(false, MusicService.LOG_TAG, "ContainerAppendResponse - onRequestSuccess");
        if (service.trackGroup != group) {
            Log.w(MusicService.LOG_TAG, "We got back some more tracks, but we're listening to something else now.");
            return;
        }

        if (r == null || r.getData() == null) {
            Log.w(MusicService.LOG_TAG, "We thought there were more tracks available, but there were not.");
            return;
        }

        // Example: with 100 tracks loaded, a page at offset 100 is appended and the list reaches
        // 200; another page for offset 100 arriving later no longer matches and is dropped, so no
        // page is added twice.
        if (r.getInfo().getOffset() != service.trackGroup.getTracksList().size()) {
            // The response offset doesn't match the current list size, so these results are ignored.
            Log.i(MusicService.LOG_TAG, "Got back a delayed response for more tracks.");
            return;
        }

        // Append the new set of results to the track list
        List<Track> resultTracks = r.getData();
        service.trackGroup.getTracksList().addAll(resultTracks);
        if( service.isShuffleEnabled() ) {
            service.appendMoreShuffledIndices(resultTracks);
        }

        Bundle b = new Bundle();
        b.putString("PLAYER_EVENT_NAME", BroadcastConstants.TRACKS_LOADED);
        PlayerStateNotifier.notifyListeners(b);
    }

}
