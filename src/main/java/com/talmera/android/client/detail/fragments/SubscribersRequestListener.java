/*
 * Fetches the subscriber total for a playlist. On success, the total from the response info is
 * stored on the track group, cast to Playlist, and the header subtitle is rebuilt with the
 * updateSubtitle flag. Failures are only logged.
 */
package com.talmera.android.client.detail.fragments;

import android.util.Log;

import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.model.UsersDataResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class SubscribersRequestListener extends RetryingRequestListener<UsersDataResponse>
{
	final boolean               updateSubtitle;
	final PlaylistDetailFragment fragment;
	final TrackGroup             trackGroup;


	@Override
	public void onRequestSuccess(UsersDataResponse usersResponse)
	{
		onSubscribersLoaded(usersResponse);
	}


	public SubscribersRequestListener(final PlaylistDetailFragment fragment,
									  final TrackGroup             trackGroup,
									  final boolean                updateSubtitle)
	{
		super();
		
		this.fragment       = fragment;
		this.trackGroup     = trackGroup;
		this.updateSubtitle = updateSubtitle;
	}


	@Override
	public void onRequestFailure(SpiceException error)
	{
		super.onRequestFailure(error);
		
		// Log the exception.
		Log.e(PlaylistDetailFragment.TAG, "Error obtaining the subscribers for this playlist:\n" + Log.getStackTraceString(error));
	}


	public void onSubscribersLoaded(final UsersDataResponse usersResponse)
	{
		// The total is stored and the subtitle rebuilt only while the fragment is added, so a late
		// response to a detached fragment changes nothing.
		if (fragment.isAdded())
		{
			// Set the number of total subscribers.
			((Playlist)trackGroup).setTotalSubscribers( usersResponse.getInfo().getTotal() );
			fragment.headerView.getSubtitle().setText(fragment.buildSubtitle(trackGroup, updateSubtitle));
		}
	}
}
