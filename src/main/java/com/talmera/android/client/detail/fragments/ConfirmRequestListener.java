/*
 * Handles the result of the request that PlaylistsRequestListener sends after loading playlists.
 * Success and failure both end by hiding the fragment's loading view, which is reached through the
 * parent listener's fragment.
 */
package com.talmera.android.client.detail.fragments;

import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class ConfirmRequestListener extends RetryingRequestListener<Boolean>
{
	final PlaylistsRequestListener parent;

	
	ConfirmRequestListener(final PlaylistsRequestListener parent)
	{
		super();
		
		this.parent = parent;
	}
	
	
	@Override
	public void onRequestFailure(SpiceException error)
	{
		// Base-class failure handling runs before the loading view is hidden.
		super.onRequestFailure(error);
		
		parent.fragment.loadingState.hideLoading();
	}

	
	@Override
	public void onRequestSuccess(final Boolean statusBoolean)
	{
		onConfirmed(statusBoolean);
	}

	
	public void onConfirmed(final Boolean statusBoolean)
	{
		// Hide the loading view.
		parent.fragment.loadingState.hideLoading();
	}
}
