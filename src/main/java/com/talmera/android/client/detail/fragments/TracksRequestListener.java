/*
 * Receives a page of tracks for a container fragment. An OK response is passed to appendTracks,
 * and any other code is wrapped in a SpiceException and sent through onRequestFailure. Every
 * failure clears the adapter's appending flag. A cancellation is only logged, while other errors
 * set an error content state and, if no tracks have loaded yet, swap the loading view for a retry
 * prompt.
 */
package com.talmera.android.client.detail.fragments;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class TracksRequestListener extends RetryingRequestListener<TracksResponse>
{
	final BaseContainerFragment fragment;


	protected TracksRequestListener(final BaseContainerFragment fragment)
	{
		super();
		
		this.fragment = fragment;
	}


	@Override
	public void onRequestFailure(SpiceException error)
	{
		super.onRequestFailure(error);
		
		// Cleared first so that a cancelled or failed page does not leave the adapter marked as
		// appending.
		fragment.adapter.setAppending(false);
		
		// Check if the request was cancelled.
		if ((error != null) && (error instanceof RequestCancelledException))
		{
			Log.w(PlaylistDetailFragment.TAG, "onRequestFailure - Cancelled request to fetch getPlaylistTracks.");
		}
		else
		{
			// Log the exception.
			Log.e(PlaylistDetailFragment.TAG, "onRequestFailure - Failure loading the getPlaylistTracks:\n" + Log.getStackTraceString(error));

			fragment.setContentState(false, false);

			if(!fragment.tracksLoaded)
			{
				fragment.loadingState.hideLoading();
				fragment.loadingState.showRetry();
			}
		}
	}


	@Override
	public void onRequestSuccess(TracksResponse tracksResponse)
	{
		onTracksLoaded(tracksResponse);
	}


	public void onTracksLoaded(final TracksResponse tracksResponse)
	{
		AppLog.log(false, PlaylistDetailFragment.TAG, "TrackRequestListener - onRequestSuccess");

		final String responseCode  = tracksResponse.getCode();

		// CHECK that the response is valid.
		if (responseCode.equals("OK"))
		{
			fragment.appendTracks(tracksResponse);
		}
		else
		{
			onRequestFailure(new SpiceException(responseCode));
		}
	}
}
