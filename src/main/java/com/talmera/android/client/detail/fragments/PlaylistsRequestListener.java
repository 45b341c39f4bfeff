/*
 * Handles a playlists response for the detail fragment. With code OK, the first data item becomes
 * the fragment's track group, and its tracks are stored and handed to the adapter along with the
 * total count. The request from createDeletePlaylistRequest is then sent with a
 * ConfirmRequestListener. Any other code is routed through onRequestFailure, which shows the
 * loading state's error.
 */
package com.talmera.android.client.detail.fragments;

import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class PlaylistsRequestListener extends RetryingRequestListener<PlaylistsResponse>
{
	final PlaylistDetailFragment fragment;


	PlaylistsRequestListener(final PlaylistDetailFragment fragment)
	{
		super();

		this.fragment = fragment;
	}


	@Override
	public void onRequestFailure(final SpiceException error)
	{
		super.onRequestFailure(error);

		fragment.loadingState.showError();
	}


	@Override
	public void onRequestSuccess(PlaylistsResponse playlistsResponse)
	{
		onPlaylistsLoaded(playlistsResponse);
	}


	public void onPlaylistsLoaded(final PlaylistsResponse playlistsResponse)
	{
		final String responseCode  = playlistsResponse.getCode();

		// CHECK that the response is valid.
		if (responseCode.equals("OK"))
		{
			fragment.trackGroup = (TrackGroup) playlistsResponse.getData().get(0);

			fragment.tracks = fragment.trackGroup.getTracksList();

			fragment.populateContent();

			// populateContent runs before the adapter receives the total and the track list.
			fragment.adapter.setTotalCount(fragment.trackGroup.getTotalTracks());
			fragment.adapter.setTracks(fragment.tracks);

			fragment.createDeletePlaylistRequest(new ConfirmRequestListener(this))
					.execute(fragment.lifecycleHelper);
		}
		else
		{
			onRequestFailure(new SpiceException(responseCode));
		}
	}
}
