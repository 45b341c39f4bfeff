package com.talmera.android.client.detail.fragments;

import com.talmera.android.client.cache.ObjectsCallback;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;

import java.util.List;

/**
 * Shows the header's verified icon when the loaded objects contain this playlist.
 */
class VerifiedIconCallback implements ObjectsCallback
{
	final PlaylistDetailFragment fragment;
	final Playlist               playlist;


	VerifiedIconCallback(final PlaylistDetailFragment fragment, final Playlist playlist)
	{
		this.fragment = fragment;
		this.playlist = playlist;
	}


	@Override
	public void onObjectsLoaded(List<DaisyObjectWithId> objects)
	{
		// Check whether the loaded objects include this playlist.
		if (objects.contains(playlist))
		{
			// It does, so show the verified icon.
			fragment.setVerifiedIcon(fragment.headerView.getVerifiedIcon(), true);
		}
	}
}
