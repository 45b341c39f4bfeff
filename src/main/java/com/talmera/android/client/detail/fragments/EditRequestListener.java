/*
 * Completes the edit path for large playlists. For more than 400 tracks, EditClickListener shows
 * loading, flags the intent for file storage and sends a save request with this listener. This
 * listener opens the editor only once the save succeeds; on failure it hides loading and shows an
 * error toast.
 */
package com.talmera.android.client.detail.fragments;

import android.content.Intent;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class EditRequestListener extends RetryingRequestListener<Boolean>
{
	final EditClickListener clickListener;
	final Intent            intent;
	
	
	EditRequestListener(final EditClickListener clickListener, final Intent intent)
	{
		super();
		
		this.clickListener = clickListener;
		this.intent        = intent;
	}
	
	
	@Override
	public void onRequestFailure(SpiceException error)
	{
		super.onRequestFailure(error);
		
		// Hide the loading view.
		clickListener.fragment.loadingState.hideLoading();
		
		Toast.makeText(clickListener.fragment.getActivity(), 
					   clickListener.fragment.getString(R.string.toast_error_playlists_edit_failed),
					   Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	public void onRequestSuccess(final Boolean modifiedSuccess)
	{
		onEditSaved(modifiedSuccess);
	}
	
	
	/**
	 * Uses request code 1243, the same code the direct small-playlist path uses, so both paths
	 * return under one code.
	 */
	public void onEditSaved(final Boolean modifiedSuccess)
	{
		// Open the playlist editor.
		clickListener.fragment.startActivityForResult(intent, 1243);
	}
}
