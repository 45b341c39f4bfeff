/*
 * Handles loading a single playlist for the detail fragment. On success, the fragment's pending
 * and shell flags are cleared, the playlist is set and the content is populated. On failure, API
 * errors with the message ResourceNotFound or NotAuthorized cancel all of the fragment's requests.
 * A shell fragment is then marked excluded or restricted and shown an error list, while other
 * failures fall through to an error content state.
 */
package com.talmera.android.client.detail.fragments;

import android.text.TextUtils;
import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.exception.ApiResponseException;
import com.octo.android.robospice.persistence.exception.SpiceException;

class PlaylistRequestListener extends RetryingRequestListener<SinglePlaylistResponse>
{
	final PlaylistDetailFragment fragment;


	PlaylistRequestListener(final PlaylistDetailFragment fragment)
	{
		super();

		this.fragment = fragment;
	}


	@Override
	public void onRequestFailure(SpiceException error)
	{
		super.onRequestFailure(error);

		Log.e(PlaylistDetailFragment.TAG, "Error obtaining playlist data.");

		Throwable cause = error.getCause();

		// Only an ApiResponseException cause is examined; any other failure goes straight to the
		// content-state choice at the end.
		if(cause != null && cause instanceof ApiResponseException)
		{
			ApiResponseException exception = (ApiResponseException) cause;
			String message = exception.getMessage();
			if(!TextUtils.isEmpty(message) && message.equals("ResourceNotFound"))
			{
				fragment.lifecycleHelper.cancelAllRequests();

				// A shell fragment populates, shows the error adapter, hides loading and returns
				// early, so the final setContentState is skipped.
				if (fragment.shell)
				{
					fragment.excluded = true;
					fragment.populateContent();

					fragment.createErrorAdapter(fragment.getString(R.string.playlist_does_not_exist), null);
					fragment.loadingState.hideLoading();
					return;
				}
				else
				{
					// A non-shell fragment only gets its error text set here and then continues to
					// the shared content-state step.
					fragment.loadingState.setErrorText(fragment.getString(R.string.playlist_is_private_title));
				}
			}
			else if(!TextUtils.isEmpty(message) && message.equals("NotAuthorized"))
			{
				fragment.lifecycleHelper.cancelAllRequests();

				if (fragment.shell)
				{
					fragment.restricted = true;
					fragment.populateContent();

					fragment.createErrorAdapter(fragment.getString(R.string.playlist_is_private_title),
											  fragment.getString(R.string.playlist_is_private_description));
					fragment.loadingState.hideLoading();
					return;
				}
				else
				{
					fragment.loadingState.setErrorText(fragment.getString(R.string.playlist_is_private_title));
				}
			}
		}

		// Passes true as the second argument only when no track group is held yet.
		if(fragment.trackGroup != null)
		{
			fragment.setContentState(false, false);
		}
		else
		{
			fragment.setContentState(false, true);
		}
	}


	@Override
	public void onRequestSuccess(SinglePlaylistResponse singlePlaylistResponse)
	{
		onPlaylistLoaded(singlePlaylistResponse);
	}


	public void onPlaylistLoaded(SinglePlaylistResponse response)
	{
		if(response != null && response.getData() != null)
		{
			// Clears the pending and shell flags before setPlaylist, so the fragment treats the
			// data as full.
			fragment.playlistPending = false;
			fragment.shell = false;
			fragment.setPlaylist(response.getData());
			fragment.populateContent();
			fragment.setContentState(true, false);
		}
		else
		{
			Log.w(PlaylistDetailFragment.TAG, "Empty playlist returned.");
			fragment.setContentState(false, true);
		}
	}
}
