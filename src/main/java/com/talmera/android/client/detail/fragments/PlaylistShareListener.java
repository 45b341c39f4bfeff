package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.share.ShareContentFragment;
import com.talmera.androidsdk.model.Playlist;

/**
 * Listener that opens the share screen for a playlist.
 */
class PlaylistShareListener implements View.OnClickListener {

	/**
	 * The detail fragment.
	 */
	final PlaylistFragment fragment;

	/**
	 * The playlist to share.
	 */
	final Playlist playlist;

	/**
	 * Constructor.
	 *
	 * @param fragment
	 *            The fragment showing the list.
	 * @param p
	 *            The playlist to share.
	 */
	PlaylistShareListener(final PlaylistFragment fragment, Playlist p) {
		this.fragment = fragment;
		this.playlist = p;
	}

	@Override
	public void onClick(View v) {
		FragmentActivity activity = fragment.getActivity();

		Bundle extras = new Bundle();
		extras.putParcelable("playlist_object", playlist);

        // Only the main and full player activities can show the share screen; any other host
        // ignores the click.
        if (fragment.getActivity() instanceof MainBeatsActivity) {
		    ((MainBeatsActivity) activity).showDetailFragment(ShareContentFragment.class, extras);
        } else if (activity instanceof FullPlayerActivity) {
            ((FullPlayerActivity) activity).closePlayerWithShare(extras);
        }
	}

}
