/*
 * Shares the playlist captured at construction, bundled under playlist_object. The main activity
 * shows a share screen with it, the full player receives it through closePlayerWithShare, and any
 * other host ignores the click.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.androidsdk.model.Playlist;

class PlaylistClickListener implements View.OnClickListener
{
	final PlaylistDetailFragment fragment;
	final Playlist               playlist;


	public PlaylistClickListener(final PlaylistDetailFragment fragment, final Playlist playlist)
	{
		this.fragment = fragment;
		this.playlist = playlist;
	}


	@Override
	public void onClick(View view)
	{		
		FragmentActivity activity = fragment.getActivity();
		final Bundle bundle = new Bundle();
		// The playlist given at construction is shared, not the fragment's current track group.
		bundle.putParcelable("playlist_object", playlist);

		// Share the currently displayed playlist.
		if(fragment.getActivity() instanceof MainBeatsActivity)
		{
			((MainBeatsActivity) activity).showDetailFragment(com.talmera.android.client.share.ShareContentFragment.class, bundle);
		}
		else if(activity instanceof FullPlayerActivity)
		{
			((FullPlayerActivity)activity).closePlayerWithShare(bundle);
		}
	}
}
