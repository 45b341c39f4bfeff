package com.talmera.android.client.detail.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.player.PlayerBinder;

/**
 * Class to handle actions received for updating. We need to know when playlist
 * changes so we can perform the full load again.
 */
class ContentChangeReceiver extends BroadcastReceiver {

	/**
	 * The fragment to update.
	 */
	final PlaylistDetailFragment fragment;

	/**
	 * Constructor.
	 *
	 * @param fragment
	 *            The fragment instance which owns this receiver.
	 */
	ContentChangeReceiver(final PlaylistDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts are handled only while the fragment is resumed and has a view.
		if (fragment.isResumed() && fragment.getView() != null) {
			// Possible we are playing this playlist/playlist from player.
			// In that particular case, we do not want to stop or clear this
			// playlist from fragment.
			PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();

            // A reload happens when nothing is shown or, with a player bound, when the shown
            // object is not the one playing; with no player and an object shown, nothing reloads.
            if (fragment.trackGroup == null ||
                    (playerBinder != null && fragment.trackGroup != playerBinder.getTrackGroup())) {
                fragment.makeFullCall();
            }

		}
	}
}
